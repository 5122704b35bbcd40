#!/usr/bin/env python3
"""Android resource step of the Maven build (generate-sources).

Unpacks the AARs that maven-dependency-plugin copied to target/aars, rewrites the aapt-v2-only
syntax of their resources into the aapt v1 form, runs Debian's aapt over the app's res/ and every
AAR's res/ (R.java for the app, each library package and com.sytetor.gdprmanager), joins the
app's src/main/styleable/.../R$styleable.java (kept out of javac's sources) with Material's generated styleable fields
into one top-level class, puts the AARs' classes into target/classes (test-only AARs into
target/test-classes) and writes the properties Robolectric reads to find the manifest and apk.
Usage: resources.py BASEDIR FRAMEWORK_RES_APK
"""
import os, re, shutil, subprocess, sys, zipfile

base, framework = sys.argv[1], sys.argv[2]
target = os.path.join(base, "target")
main = os.path.join(base, "src", "main")
aars, unpacked = os.path.join(target, "aars"), os.path.join(target, "aar")
gen = os.path.join(target, "generated-sources", "r")
classes, test_classes = os.path.join(target, "classes"), os.path.join(target, "test-classes")
TEST_ONLY = ("monitor-", "espresso-idling-resource-")

ID_TAG = re.compile(r'<id\s+name="([^"]+)"\s*/>')
STYLEABLE_ATTR = re.compile(r'<attr\s+format="[^"]*"\s+name="(android:[^"]+)"\s*/>')
FORWARD_ID = re.compile(r'"@id/')


def rewrite(res):
    for folder, _, names in os.walk(res):
        kind = os.path.basename(folder).split("-")[0]
        for name in names:
            if not name.endswith(".xml"):
                continue
            path = os.path.join(folder, name)
            with open(path, encoding="utf-8") as f:
                text = f.read()
            new = text
            if kind == "values":
                new = ID_TAG.sub(r'<item type="id" name="\1"/>', new)
                new = STYLEABLE_ATTR.sub(r'<attr name="\1"/>', new)
            elif kind in ("layout", "xml"):
                new = FORWARD_ID.sub('"@+id/', new)
            if new != text:
                with open(path, "w", encoding="utf-8") as f:
                    f.write(new)


def extract_jar(jar, into):
    with zipfile.ZipFile(jar) as z:
        for entry in z.namelist():
            if entry.endswith(".class"):
                z.extract(entry, into)


shutil.rmtree(unpacked, ignore_errors=True)
shutil.rmtree(gen, ignore_errors=True)
os.makedirs(gen)
res_dirs, packages = [], []
for aar in sorted(os.listdir(aars)):
    if not aar.endswith(".aar"):
        continue
    out = os.path.join(unpacked, aar[:-4])
    with zipfile.ZipFile(os.path.join(aars, aar)) as z:
        z.extractall(out)
    into = test_classes if aar.startswith(TEST_ONLY) else classes
    jars = [os.path.join(out, "classes.jar")]
    libs = os.path.join(out, "libs")
    if os.path.isdir(libs):
        jars += [os.path.join(libs, j) for j in os.listdir(libs) if j.endswith(".jar")]
    for jar in jars:
        if os.path.exists(jar):
            extract_jar(jar, into)
    res = os.path.join(out, "res")
    if os.path.isdir(res) and os.listdir(res):
        rewrite(res)
        res_dirs.append(res)
    rtxt = os.path.join(out, "R.txt")
    if os.path.exists(rtxt) and os.path.getsize(rtxt) > 0:
        with open(os.path.join(out, "AndroidManifest.xml"), encoding="utf-8") as f:
            packages.append(re.search(r'package="([^"]+)"', f.read()).group(1))
packages.append("com.sytetor.gdprmanager")

apk = os.path.join(target, "resources.apk")
manifest = os.path.join(main, "AndroidManifest.xml")
cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "-M", manifest, "-I", framework,
       "-S", os.path.join(main, "res")]
for res in res_dirs:
    cmd += ["-S", res]
if os.path.isdir(os.path.join(main, "assets")):
    cmd += ["-A", os.path.join(main, "assets")]
cmd += ["--extra-packages", ":".join(sorted(set(packages))), "-J", gen, "-F", apk]
subprocess.run(cmd, check=True)

# Material's styleable fields and the app's own R$styleable fields as one top-level class.
material_r = os.path.join(gen, "com", "google", "android", "material", "R.java")
if os.path.exists(material_r):
    with open(material_r, encoding="utf-8") as f:
        text = f.read()
    start = text.index("public static final class styleable {")
    depth, i = 0, text.index("{", start)
    while True:
        depth += {"{": 1, "}": -1}.get(text[i], 0)
        if depth == 0:
            break
        i += 1
    body = text[text.index("{", start) + 1:i]
    with open(material_r, "w", encoding="utf-8") as f:
        f.write(text[:start] + text[i + 1:])
    app_file = os.path.join(main, "styleable", "com", "google", "android", "material", "R$styleable.java")
    with open(app_file, encoding="utf-8") as f:
        own = f.read().rstrip()
    with open(os.path.join(os.path.dirname(material_r), "R$styleable.java"), "w", encoding="utf-8") as f:
        f.write(own[:-1] + body + "}\n")

config = os.path.join(test_classes, "com", "android", "tools")
os.makedirs(config, exist_ok=True)
with open(os.path.join(config, "test_config.properties"), "w", encoding="utf-8") as f:
    f.write("android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n"
            % (manifest, apk, "com.sytetor.snapcheats.prinotia"))
