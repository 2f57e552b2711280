#!/usr/bin/env python3
"""Android part of the Maven build (called by exec-maven-plugin in generate-sources).

Puts the classes of the AARs that maven-dependency-plugin copied to target/aars on the class path,
compiles and links every resource with Debian's aapt2 against framework-res.apk (API 29), keeps the
committed R.java ids (the build fails where the resource table differs from it), writes the
libraries' R classes and the config that Robolectric reads. Argument: the android-all jar.
"""
import glob
import os
import re
import shutil
import subprocess
import sys
import zipfile

APP = "de.oblalin.tuttocounter"
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
ROOT = os.path.dirname(os.path.abspath(__file__))
T = os.path.join(ROOT, "target")
WORK = os.path.join(T, "android")
CLASSES = os.path.join(T, "classes")
TEST_CLASSES = os.path.join(T, "test-classes")


def run(*cmd, **kw):
    return subprocess.run(cmd, check=True, text=True, stdout=subprocess.PIPE, **kw).stdout


def unpack_aar(aar, classes_dir):
    """Unzips an AAR under WORK and its classes.jar (and libs/*.jar) into classes_dir."""
    out = os.path.join(WORK, "aar", os.path.basename(aar)[:-4])
    if not os.path.isdir(out):
        zipfile.ZipFile(aar).extractall(out)
    for jar in [os.path.join(out, "classes.jar")] + glob.glob(os.path.join(out, "libs", "*.jar")):
        if os.path.exists(jar):
            with zipfile.ZipFile(jar) as z:
                z.extractall(classes_dir, [n for n in z.namelist() if not n.startswith("META-INF")])
    return out


def compile_res(res_dir, name):
    """aapt2 compile of one res folder; aapt2 10 predates <macro>, so macros are inlined first."""
    out = os.path.join(WORK, "res", name + ".zip")
    if os.path.exists(out):
        return out
    macros = {}
    for f in glob.glob(os.path.join(res_dir, "values*", "*.xml")):
        for m in re.finditer(r'<macro name="([^"]+)">([^<]*)</macro>', open(f, encoding="utf-8").read()):
            macros[m.group(1)] = m.group(2)
    if macros:
        copy = os.path.join(WORK, "macro-free", name)
        shutil.rmtree(copy, ignore_errors=True)
        shutil.copytree(res_dir, copy)
        pattern = re.compile(r"@macro/([A-Za-z0-9_.]+)")
        for f in glob.glob(os.path.join(copy, "*", "*.xml")):
            text = open(f, encoding="utf-8").read()
            new = re.sub(r"\s*<macro name=[^>]*>[^<]*</macro>", "", text)
            new = pattern.sub(lambda m: macros[m.group(1)], new)
            if new != text:
                open(f, "w", encoding="utf-8").write(new)
        res_dir = copy
    run("aapt2", "compile", "--dir", res_dir, "-o", out)
    return out


def supplement(android_all):
    """A link-only package 'android' with the public attrs and colours that API 29 lacks."""
    out = os.path.join(WORK, "supplement.apk")
    if os.path.exists(out):
        return out
    known = set(re.findall(r"resource 0x[0-9a-f]+ (\w+/\w+) PUBLIC", run("aapt2", "dump", "resources", FRAMEWORK)))
    lines = []
    for kind in ("attr", "color"):
        javap = run("javap", "-constants", "-cp", android_all, "android.R$" + kind)
        for name, value in re.findall(r"public static final int (\w+) = (-?\d+);", javap):
            if kind + "/" + name in known:
                continue
            if kind == "attr":
                lines.append('<attr name="%s"%s/>' % (name, ' format="float"' if name == "lStar" else ""))
            else:
                lines.append('<color name="%s">#0000</color>' % name)
            lines.append('<public type="%s" name="%s" id="0x%08x"/>' % (kind, name, int(value)))
    src = os.path.join(WORK, "supplement", "values")
    os.makedirs(src, exist_ok=True)
    open(os.path.join(src, "values.xml"), "w").write("<resources>\n%s\n</resources>\n" % "\n".join(lines))
    manifest = os.path.join(WORK, "supplement", "AndroidManifest.xml")
    open(manifest, "w").write('<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>\n')
    flat = os.path.join(WORK, "supplement.zip")
    run("aapt2", "compile", "--dir", os.path.dirname(src), "-o", flat)
    run("aapt2", "link", "-x", "--manifest", manifest, "-I", FRAMEWORK, "-o", out, flat)
    return out


def committed_ids():
    """(type, name) -> id of the committed R.java."""
    ids, kind = {}, None
    for line in open(os.path.join(ROOT, "src/main/java/de/oblalin/tuttocounter/R.java"), encoding="utf-8"):
        m = re.match(r"\s*public static final class (\w+)", line)
        if m:
            kind = m.group(1)
        m = re.match(r"\s*public static int (\w+) = (\d+);", line)
        if m:
            ids[(kind, m.group(1))] = int(m.group(2))
    return ids


def read_symbols(r_txt):
    """(type, name) -> value text of an R.txt."""
    symbols = {}
    for line in open(r_txt, encoding="utf-8"):
        parts = line.split(" ", 3)
        if len(parts) == 4:
            symbols[(parts[1], parts[2])] = (parts[0], parts[3].strip())
    return symbols


def library_r(aar_dir, linked, sources):
    """Writes the R class of a library's package, with the values of the linked table."""
    r_txt = os.path.join(aar_dir, "R.txt")
    if not os.path.exists(r_txt) or os.path.getsize(r_txt) == 0:
        return
    package = re.search(r'package="([^"]+)"', open(os.path.join(aar_dir, "AndroidManifest.xml")).read()).group(1)
    sources.setdefault(package, set()).update(k for k in read_symbols(r_txt) if k in linked)


def write_r_class(package, keys, linked, src_dir):
    by_type = {}
    for kind, name in sorted(keys):
        java_type, value = linked[(kind, name)]
        if java_type == "int[]":
            value = "{ %s }" % value.strip("{} ")
        by_type.setdefault(kind, []).append("    public static final %s %s = %s;" % (java_type, name, value))
    body = "\n".join("  public static final class %s {\n%s\n  }" % (k, "\n".join(v)) for k, v in by_type.items())
    path = os.path.join(src_dir, package.replace(".", "/"), "R.java")
    os.makedirs(os.path.dirname(path), exist_ok=True)
    open(path, "w").write("package %s;\n\npublic final class R {\n%s\n}\n" % (package, body))
    return path


def main():
    android_all = sys.argv[1]
    os.makedirs(os.path.join(WORK, "res"), exist_ok=True)
    os.makedirs(CLASSES, exist_ok=True)
    os.makedirs(TEST_CLASSES, exist_ok=True)
    aar_dirs = [unpack_aar(a, CLASSES) for a in sorted(glob.glob(os.path.join(T, "aars", "compile", "*.aar")))]
    for a in sorted(glob.glob(os.path.join(T, "aars", "test", "*.aar"))):
        unpack_aar(a, TEST_CLASSES)

    flats = [compile_res(os.path.join(d, "res"), os.path.basename(d)) for d in aar_dirs
             if os.path.isdir(os.path.join(d, "res")) and os.listdir(os.path.join(d, "res"))]
    app_flat = os.path.join(WORK, "res", "app.zip")
    if os.path.exists(app_flat):
        os.remove(app_flat)
    run("aapt2", "compile", "--dir", os.path.join(ROOT, "src/main/res"), "-o", app_flat)

    ids = committed_ids()
    stable = os.path.join(WORK, "stable-ids.txt")
    with open(stable, "w") as f:
        for (kind, name), value in ids.items():
            f.write("%s:%s/%s = 0x%08x\n" % (APP, kind, name.replace("_", ".") if kind == "style" else name, value))
    r_txt = os.path.join(WORK, "R.txt")
    cmd = ["aapt2", "link", "-o", os.path.join(T, "resources.ap_"),
           "--manifest", os.path.join(ROOT, "src/main/AndroidManifest.xml"),
           "-I", FRAMEWORK, "-I", supplement(android_all), "--auto-add-overlay",
           "--stable-ids", stable, "--output-text-symbols", r_txt]
    for flat in flats + [app_flat]:
        cmd += ["-R", flat]
    run(*cmd)

    linked = read_symbols(r_txt)
    wrong = ["%s/%s: R.java 0x%08x, table %s" % (k[0], k[1], v, linked[k][1])
             for k, v in ids.items() if k in linked and int(linked[k][1], 16) != v]
    if wrong:
        sys.exit("Resource ids differ from R.java:\n" + "\n".join(wrong))

    sources = {}
    for d in aar_dirs:
        library_r(d, linked, sources)
    src_dir = os.path.join(WORK, "r-src")
    shutil.rmtree(src_dir, ignore_errors=True)
    files = [write_r_class(p, k, linked, src_dir) for p, k in sources.items() if k]
    run("javac", "-nowarn", "-d", CLASSES, *files)

    config = os.path.join(TEST_CLASSES, "com", "android", "tools", "test_config.properties")
    os.makedirs(os.path.dirname(config), exist_ok=True)
    open(config, "w").write("android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n" % (
        os.path.join(ROOT, "src/main/AndroidManifest.xml"), os.path.join(T, "resources.ap_"), APP))


if __name__ == "__main__":
    main()
