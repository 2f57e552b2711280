package de.oblalin.tuttocounter;

public final class R {
    private R() {
    }

    public static final class array {
        public static int animals = 2130903040;
        public static int cars = 2130903041;
        public static int cities = 2130903042;
        public static int countries = 2130903043;
        public static int fruits = 2130903044;
        public static int sports = 2130903045;
        public static int vegetables = 2130903046;

        private array() {
        }
    }

    public static final class color {
        public static int black = 2131099681;
        public static int chartTextColor = 2131099696;
        public static int dialog_background = 2131099735;
        public static int gray = 2131099744;
        public static int my_delete_color = 2131100572;
        public static int my_negative_color = 2131100573;
        public static int my_positive_color = 2131100574;
        public static int purple_200 = 2131100586;
        public static int purple_500 = 2131100587;
        public static int teal_200 = 2131100600;
        public static int teal_700 = 2131100601;
        public static int white = 2131100604;

        private color() {
        }
    }

    public static final class drawable {
        public static int baseline_edit_24 = 2131230852;
        public static int dialog_background = 2131230866;
        public static int drawable_knob_background = 2131230867;
        public static int drawable_knob_step = 2131230868;
        public static int drawable_knob_substep = 2131230869;
        public static int drawable_knob_thumb = 2131230870;
        public static int ic_add = 2131230871;
        public static int ic_launcher_background = 2131230887;
        public static int ic_launcher_background_gradient = 2131230888;
        public static int ic_launcher_foreground = 2131230889;
        public static int ic_remove = 2131230898;
        public static int ic_share = 2131230900;
        public static int ic_trophy_gold = 2131230901;

        private drawable() {
        }
    }

    public static final class id {
        public static int about = 2131296273;
        public static int about_text = 2131296274;
        public static int action_add_player = 2131296313;
        public static int action_history = 2131296324;
        public static int action_share_scores = 2131296331;
        public static int animalChip = 2131296344;
        public static int arcSeekBar = 2131296350;
        public static int arc_container = 2131296351;
        public static int cardName = 2131296382;
        public static int card_edit_icon = 2131296383;
        public static int card_name = 2131296384;
        public static int card_number = 2131296385;
        public static int card_recycler_view = 2131296386;
        public static int carsChip = 2131296388;
        public static int changeAmount = 2131296397;
        public static int changeListContainer = 2131296398;
        public static int citiesChip = 2131296403;
        public static int closeWinnerDialogButton = 2131296408;
        public static int colorStrip = 2131296413;
        public static int confirm_button = 2131296415;
        public static int countriesChip = 2131296426;
        public static int custom_knob = 2131296431;
        public static int delete_playernames = 2131296438;
        public static int dialog_custom_title = 2131296447;
        public static int dialog_title = 2131296448;
        public static int fruitsChip = 2131296501;
        public static int help = 2131296513;
        public static int konfettiView = 2131296539;
        public static int lineChart = 2131296548;
        public static int main = 2131296554;
        public static int main_toolbar = 2131296555;
        public static int minus_button = 2131296584;
        public static int mode_labels = 2131296585;
        public static int mode_slider = 2131296586;
        public static int newGameButton = 2131296630;
        public static int new_game = 2131296631;
        public static int number_picker = 2131296640;
        public static int picker_button_wrapper = 2131296675;
        public static int plus_button = 2131296677;
        public static int possibleNamesChipgroup = 2131296679;
        public static int quit_app = 2131296685;
        public static int setPossibleNamesButton = 2131296726;
        public static int setWinningValueButton = 2131296727;
        public static int settings = 2131296728;
        public static int show_game_progress = 2131296735;
        public static int sportsChip = 2131296752;
        public static int switchDisplayAlwaysOn = 2131296773;
        public static int switchLegacyInput = 2131296774;
        public static int trophyContainer = 2131296828;
        public static int undo = 2131296834;
        public static int vegetablesChip = 2131296839;
        public static int winnerNameText = 2131296853;
        public static int winnerScoreText = 2131296854;
        public static int winnerTrophyImage = 2131296855;
        public static int winningButton = 2131296856;

        private id() {
        }
    }

    public static final class integer {
        public static int winningValue = 2131361863;

        private integer() {
        }
    }

    public static final class layout {
        public static int about_dialog = 2131492892;
        public static int activity_main = 2131492893;
        public static int card_change_item = 2131492894;
        public static int dialog_card_changes = 2131492911;
        public static int dialog_chart = 2131492912;
        public static int dialog_edit_number = 2131492914;
        public static int dialog_edit_number_arc_knob = 2131492915;
        public static int dialog_edit_number_knob = 2131492916;
        public static int dialog_winner = 2131492917;
        public static int item_card = 2131492923;
        public static int possible_names_dialog = 2131492984;
        public static int settings_dialog = 2131493004;

        private layout() {
        }
    }

    public static final class menu {
        public static int main_menu = 2131623936;

        private menu() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher = 2131689472;
        public static int ic_launcher_round = 2131689473;

        private mipmap() {
        }
    }

    public static final class raw {
        public static int trophy_animation = 2131820544;

        private raw() {
        }
    }

    public static final class string {
        public static int abortButton = 2131886107;
        public static int about = 2131886108;
        public static int about_text = 2131886109;
        public static int action_history = 2131886110;
        public static int add = 2131886111;
        public static int add_dynamic = 2131886112;
        public static int add_number = 2131886113;
        public static int add_player = 2131886114;
        public static int animals = 2131886116;
        public static int app_name = 2131886117;
        public static int cancel = 2131886131;
        public static int cars = 2131886132;
        public static int changeCard = 2131886133;
        public static int change_value = 2131886134;
        public static int cities = 2131886138;
        public static int close = 2131886140;
        public static int colorpicker_dialog = 2131886141;
        public static int confirm = 2131886142;
        public static int confirm_delete = 2131886143;
        public static int countries = 2131886145;
        public static int delete_card = 2131886146;
        public static int delete_card_message = 2131886147;
        public static int delete_playernames = 2131886148;
        public static int edit_player = 2131886149;
        public static int edit_playername_and_color_or_set_points = 2131886150;
        public static int enter_value = 2131886151;
        public static int equal_score = 2131886152;
        public static int error_creating_screenshot = 2131886154;
        public static int error_loading_changes = 2131886156;
        public static int error_loading_history = 2131886157;
        public static int free_input = 2131886162;
        public static int fruits = 2131886163;
        public static int help = 2131886164;
        public static int here_you_can_add = 2131886165;
        public static int here_you_can_add_new_players = 2131886166;
        public static int here_you_can_edit = 2131886167;
        public static int here_you_can_start_a_new_game = 2131886168;
        public static int if_you_have_a_winner = 2131886171;
        public static int invalid_value = 2131886172;
        public static int last_changes = 2131886174;
        public static int main_scrollview = 2131886192;
        public static int menu = 2131886215;
        public static int new_game = 2131886284;
        public static int no_players_yet = 2131886285;
        public static int ok = 2131886287;
        public static int okay = 2131886288;
        public static int options = 2131886289;
        public static int overflow_menu = 2131886290;
        public static int players = 2131886296;
        public static int plusMinus1000 = 2131886297;
        public static int points = 2131886298;
        public static int points_dynamic = 2131886299;
        public static int points_without_dots = 2131886300;
        public static int quit_app = 2131886302;
        public static int reallyReset = 2131886303;
        public static int reallydelete = 2131886304;
        public static int recent_history = 2131886305;
        public static int save = 2131886306;
        public static int saveButton = 2131886307;
        public static int saved = 2131886308;
        public static int selectColor = 2131886313;
        public static int selectedColor = 2131886314;
        public static int setPossibleNames = 2131886315;
        public static int setWinningValue = 2131886316;
        public static int set_value_for_winning_the_game = 2131886317;
        public static int settings = 2131886318;
        public static int share_score = 2131886319;
        public static int show_game_progress = 2131886320;
        public static int slider = 2131886323;
        public static int sports = 2131886324;
        public static int street = 2131886326;
        public static int switch_display_always_on = 2131886328;
        public static int switch_to_legacy_input = 2131886329;
        public static int tap_this_to_inspect_recent_changes = 2131886330;
        public static int these_are_the_players = 2131886331;
        public static int tutorial_arc_seekbar_description = 2131886332;
        public static int tutorial_arc_seekbar_title = 2131886333;
        public static int tutorial_mode_slider_description = 2131886334;
        public static int tutorial_mode_slider_title = 2131886335;
        public static int undo = 2131886336;
        public static int vegetables = 2131886339;
        public static int win_button = 2131886340;
        public static int winner_available = 2131886341;

        private string() {
        }
    }

    public static final class style {
        public static int Base_Theme_TuttoCounter = 2131951735;
        public static int CustomDialogTheme = 2131951910;
        public static int DialogRoundedShape = 2131951911;
        public static int RoundedAlertDialogTheme = 2131951983;
        public static int RoundedCornersShape = 2131951984;
        public static int Theme_TuttoCounter = 2131952348;

        private style() {
        }
    }

    public static final class xml {
        public static int backup_rules = 2132082688;
        public static int data_extraction_rules = 2132082689;
        public static int file_paths = 2132082690;

        private xml() {
        }
    }
}
