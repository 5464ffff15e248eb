#!/usr/bin/env python3
"""Build step run by Maven in generate-sources.

Maven resolves Android libraries (AARs) but puts none on a class path, so this step
unpacks each AAR's classes into target/classes (test-only AARs into target/test-classes),
stages the app's and the AARs' resources in a form Debian's aapt v1 accepts, and runs aapt
once: it writes R.java for the app and every library package and the resource apk that
Robolectric loads (named in test_config.properties)."""
import glob, os, re, shutil, subprocess, sys, zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
T = sys.argv[1] if len(sys.argv) > 1 else os.path.join(ROOT, "target")
APP = "com.welvorix.amazfitwatchface.huawgt"
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
GEN = os.path.join(T, "generated-sources", "r")


def unzip_jar(data, dest):
    import io
    with zipfile.ZipFile(io.BytesIO(data)) as z:
        for n in z.namelist():
            if n.endswith("/") or n == "META-INF/MANIFEST.MF":
                continue
            out = os.path.join(dest, n)
            os.makedirs(os.path.dirname(out), exist_ok=True)
            with open(out, "wb") as f:
                f.write(z.read(n))


def fix_values(text):
    text = re.sub(r"<id name=\"([^\"]+)\"\s*/>", r'<item type="id" name="\1"/>', text)

    def styleable(m):
        seen = set()

        def attr(a):
            name = re.search(r'name="([^"]+)"', a.group(0)).group(1)
            if name in seen:
                return ""
            seen.add(name)
            if name.startswith("android:"):
                return re.sub(r'\s+format="[^"]*"', "", a.group(0))
            return a.group(0)

        return re.sub(r"<attr\b[^>]*?/>", attr, m.group(0))

    return re.sub(r"<declare-styleable[^>]*>.*?</declare-styleable>", styleable, text, flags=re.S)


def stage_res(src, dest):
    """Copies a res folder, rewriting what aapt v1 rejects."""
    for path in glob.glob(os.path.join(src, "**", "*"), recursive=True):
        if os.path.isdir(path):
            continue
        rel = os.path.relpath(path, src)
        folder = rel.split(os.sep)[0]
        if folder.startswith("navigation"):
            rel = "xml" + rel[len("navigation"):]
        out = os.path.join(dest, rel)
        os.makedirs(os.path.dirname(out), exist_ok=True)
        if path.endswith(".xml"):
            text = open(path, encoding="utf-8").read()
            text = text.replace("@navigation/", "@xml/")
            if folder.startswith("values"):
                text = fix_values(text)
            if folder.startswith("layout") or folder.startswith("navigation"):
                text = re.sub(r'"@id/', '"@+id/', text)
            open(out, "w", encoding="utf-8").write(text)
        else:
            shutil.copyfile(path, out)


def main():
    classes, test_classes = os.path.join(T, "classes"), os.path.join(T, "test-classes")
    stage = os.path.join(T, "res-stage")
    shutil.rmtree(stage, ignore_errors=True)
    shutil.rmtree(GEN, ignore_errors=True)
    for d in (classes, test_classes, GEN, stage):
        os.makedirs(d, exist_ok=True)
    res_dirs, packages = [], []
    for aar in sorted(glob.glob(os.path.join(T, "aars", "*.aar"))):
        name = os.path.basename(aar)[:-4]
        test_only = name.startswith("androidx.test.")
        with zipfile.ZipFile(aar) as z:
            names = z.namelist()
            dest = test_classes if test_only else classes
            for n in names:
                if n == "classes.jar" or (n.startswith("libs/") and n.endswith(".jar")):
                    unzip_jar(z.read(n), dest)
            if test_only:
                continue
            manifest = z.read("AndroidManifest.xml").decode("utf-8")
            package = re.search(r'package="([^"]+)"', manifest).group(1)
            if "R.txt" in names and z.read("R.txt").strip():
                packages.append(package)
            res = [n for n in names if n.startswith("res/") and not n.endswith("/")]
            if res:
                raw = os.path.join(T, "aar-res", name)
                shutil.rmtree(raw, ignore_errors=True)
                for n in res:
                    z.extract(n, raw)
                stage_res(os.path.join(raw, "res"), os.path.join(stage, name))
                res_dirs.append(os.path.join(stage, name))
    app_res = os.path.join(stage, "app")
    stage_res(os.path.join(ROOT, "src", "main", "res"), app_res)
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-crunch",
           "-M", os.path.join(ROOT, "src", "main", "AndroidManifest.xml"),
           "-I", FRAMEWORK, "-S", app_res]
    for d in res_dirs:
        cmd += ["-S", d]
    cmd += ["-J", GEN, "--extra-packages", ":".join(packages),
            "-F", os.path.join(T, "resources.ap_")]
    r = subprocess.run(cmd)
    if r.returncode:
        sys.exit(r.returncode)
    slim_library_r(packages)
    tools = os.path.join(test_classes, "com", "android", "tools")
    os.makedirs(tools, exist_ok=True)
    with open(os.path.join(tools, "test_config.properties"), "w") as f:
        f.write("android_merged_manifest=%s\n" % os.path.join(ROOT, "src", "main", "AndroidManifest.xml"))
        f.write("android_resource_apk=%s\n" % os.path.join(T, "resources.ap_"))
        f.write("android_custom_package=%s\n" % APP)


def slim_library_r(packages):
    """Each library's R.<type> becomes an empty subclass of the app's R.<type>: the same
    fields, resolved through the superclass, in a few lines instead of a full copy."""
    app_r = os.path.join(GEN, *APP.split("."), "R.java")
    text = open(app_r, encoding="utf-8").read()
    types = re.findall(r"public static final class (\w+) \{", text)
    open(app_r, "w", encoding="utf-8").write(
        text.replace("public static final class", "public static class"))
    for p in packages:
        if p == APP:
            continue
        body = "".join("    public static final class %s extends %s.R.%s {}\n" % (t, APP, t) for t in types)
        path = os.path.join(GEN, *p.split("."), "R.java")
        os.makedirs(os.path.dirname(path), exist_ok=True)
        open(path, "w", encoding="utf-8").write("package %s;\n\npublic final class R {\n%s}\n" % (p, body))


if __name__ == "__main__":
    main()
