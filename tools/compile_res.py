#!/usr/bin/env python3
"""Build step run by Maven (exec-maven-plugin, generate-sources).

Unpacks the AARs that maven-dependency-plugin copied to target/aars and
1. puts each library's classes on the class path (target/classes, or target/test-classes
   for the androidx.test libraries that only Robolectric uses),
2. copies each library's res/ into a form that Debian's aapt v1 reads,
3. compiles src/main/res with them into target/app-res.apk, the resource apk that
   Robolectric reads, and writes the libraries' R classes to target/generated-sources/aapt
   (the app keeps its own R.java in src/main/java, pinned by res/values/public.xml),
4. writes Robolectric's test_config.properties pointing at the apk and the manifest.
"""
import glob
import os
import re
import shutil
import subprocess
import zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
TARGET = os.path.join(ROOT, "target")
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
TEST_ONLY = ("monitor", "espresso-idling-resource")
MANIFEST = os.path.join(ROOT, "src/main/AndroidManifest.xml")
ASSETS = os.path.join(ROOT, "src/main/assets")
APK = os.path.join(TARGET, "app-res.apk")
NEWER_ATTRS = set()


def framework_attrs():
    out = subprocess.run(["aapt", "dump", "resources", FRAMEWORK], capture_output=True,
                         text=True, check=True).stdout
    return set(re.findall(r"android:attr/(\w+)", out))


def new_api_qualifier(name):
    # Resources for API 30 and later may name framework parts that the API 29 framework apk lacks.
    return any(int(v) >= 30 for v in re.findall(r"-v(\d+)", name))


def collect_macros(res_dirs):
    macros = {}
    for path in glob.glob(os.path.join(res_dirs, "*", "res", "values*", "*.xml")):
        with open(path, encoding="utf-8") as f:
            macros.update(re.findall(r'<macro\s+name="(\w+)"\s*>([^<]*)</macro>', f.read()))
    return macros


def expand_macros(text, macros):
    # aapt v1 has no macros: each @macro/ reference becomes the value it stands for.
    while "@macro/" in text:
        text = re.sub(r"@macro/(\w+)", lambda m: macros[m.group(1)].strip(), text)
    return text


def rewrite_values(text, known):
    text = re.sub(r"<id\s+name=", '<item type="id" name=', text)
    # A framework attribute takes no format of its own.
    text = re.sub(r'<attr\s+format="[^"]*"\s+name="(android:\w+)"', r'<attr name="\1"', text)
    text = re.sub(r'<dimen\s+name="(\w+)">([\d.]+%)</dimen>',
                  r'<item name="\1" type="dimen" format="fraction">\2</item>', text)
    text = re.sub(r"<macro\b[^>]*?(/>|>.*?</macro>)", "", text, flags=re.S)

    def unknown(match):
        return match.group(1) not in known
    # A styleable entry for a framework attribute newer than the framework apk becomes a local
    # attribute android_NAME, so the libraries' R fields (Styleable_android_NAME) still exist.
    def local(match):
        if not unknown(match):
            return match.group(0)
        NEWER_ATTRS.add(match.group(1))
        return '<attr name="android_%s"/>' % match.group(1)
    text = re.sub(r'<attr\s+name="android:(\w+)"\s*/>', local, text)
    text = re.sub(r'<item\s+name="android:(\w+)"[^>]*>.*?</item>',
                  lambda m: "" if unknown(m) else m.group(0), text, flags=re.S)

    def dedupe(match):
        seen = set()

        def once(attr):
            if attr.group(1) in seen:
                return ""
            seen.add(attr.group(1))
            return attr.group(0)
        return re.sub(r'<attr\s+name="([\w:]+)"\s*/>', once, match.group(0))
    return re.sub(r"<declare-styleable\b.*?</declare-styleable>", dedupe, text, flags=re.S)


def rewrite_xml(text, known):
    # aapt v1 wants an id that a file names before defining it to be declared there.
    text = text.replace('"@id/', '"@+id/')
    return re.sub(r'\s+android:(\w+)="[^"]*"',
                  lambda m: m.group(0) if m.group(1) in known else "", text)


def copy_res(src, dest, known, macros):
    for folder in sorted(os.listdir(src)):
        if new_api_qualifier(folder):
            continue
        for path in glob.glob(os.path.join(src, folder, "*")):
            out = os.path.join(dest, folder, os.path.basename(path))
            os.makedirs(os.path.dirname(out), exist_ok=True)
            if not path.endswith(".xml"):
                shutil.copyfile(path, out)
                continue
            with open(path, encoding="utf-8") as f:
                text = f.read()
            text = expand_macros(text, macros)
            text = rewrite_values(text, known) if folder.startswith("values") else rewrite_xml(text, known)
            with open(out, "w", encoding="utf-8") as f:
                f.write(text)


def extract_classes(aar, dest):
    jars = [os.path.join(aar, "classes.jar")] + glob.glob(os.path.join(aar, "libs", "*.jar"))
    for jar in jars:
        if os.path.exists(jar):
            with zipfile.ZipFile(jar) as z:
                z.extractall(dest, [n for n in z.namelist() if n.endswith(".class")])


def main():
    known = framework_attrs()
    res_root = os.path.join(TARGET, "aapt", "res")
    gen = os.path.join(TARGET, "generated-sources", "aapt")
    shutil.rmtree(res_root, ignore_errors=True)
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    packages, res_dirs, libraries = [], [], []
    for archive in sorted(glob.glob(os.path.join(TARGET, "aars", "*.aar"))):
        name = os.path.basename(archive)[:-4]
        aar = os.path.join(TARGET, "aapt", "aars", name)
        with zipfile.ZipFile(archive) as z:
            z.extractall(aar)
        test_only = name in TEST_ONLY
        extract_classes(aar, os.path.join(TARGET, "test-classes" if test_only else "classes"))
        if test_only or not os.path.isdir(os.path.join(aar, "res")):
            continue
        with open(os.path.join(aar, "AndroidManifest.xml"), encoding="utf-8") as f:
            packages.append(re.search(r'package="([\w.]+)"', f.read()).group(1))
        res_dirs.append(os.path.join(res_root, name))
        libraries.append(aar)
    macros = collect_macros(os.path.join(TARGET, "aapt", "aars"))
    for aar, dest in zip(libraries, res_dirs):
        copy_res(os.path.join(aar, "res"), dest, known, macros)

    compat = os.path.join(res_root, "newer-framework-attrs")
    os.makedirs(os.path.join(compat, "values"))
    with open(os.path.join(compat, "values", "attrs.xml"), "w", encoding="utf-8") as f:
        f.write("<resources>%s</resources>\n" % "".join(
            '<attr name="android_%s" format="float|integer|reference|color|boolean|dimension|string"/>' % name
            for name in sorted(NEWER_ATTRS)))
    res_dirs.append(compat)

    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "-M", MANIFEST,
           "-I", FRAMEWORK, "-S", os.path.join(ROOT, "src/main/res")]
    for res in res_dirs:
        cmd += ["-S", res]
    if os.path.isdir(ASSETS):
        cmd += ["-A", ASSETS]
    cmd += ["-J", gen, "--extra-packages", ":".join(sorted(set(packages))), "-F", APK]
    subprocess.run(cmd, check=True)
    # The app's own R class is src/main/java/com/eldavia/gps/R.java.
    shutil.rmtree(os.path.join(gen, "com", "eldavia"))

    config = os.path.join(TARGET, "test-classes", "com", "android", "tools")
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, "test_config.properties"), "w", encoding="utf-8") as f:
        f.write("android_merged_manifest=%s\nandroid_merged_resources=%s\n"
                "android_merged_assets=%s\nandroid_resource_apk=%s\n"
                "android_custom_package=com.eldavia.gps\n"
                % (MANIFEST, os.path.join(ROOT, "src/main/res"), ASSETS, APK))


if __name__ == "__main__":
    main()
