#!/usr/bin/env python3
"""Android part of the Maven build (run by antrun in generate-sources, from the project root;
the argument is the build directory, target by default).

1. Unpacks the AARs that maven-dependency-plugin copied to target/aars (and target/test-aars)
   and puts their classes.jar and libs/*.jar contents into target/classes (target/test-classes).
2. Merges the resource folders into target/merged-res, as Gradle's merger does: project first,
   then the androidx family, then the support family. Files: first wins per folder and name.
   Values: first wins per qualifier, type and name; declare-styleables of one name are merged and
   the attrs defined inside them are hoisted to top level once. Support layouts whose names the
   androidx family also uses are kept as NAME__sup.
3. Runs Debian's aapt: R.java of the app and target/resources.ap_.
4. Writes one R class per library package, with the names of its AAR's R.txt and the ids of the
   app's R (support packages see their NAME__sup layouts under the plain names).
"""
import os
import re
import shutil
import subprocess
import sys
import xml.etree.ElementTree as ET
import zipfile

TARGET = sys.argv[1] if len(sys.argv) > 1 else "target"
APP_PACKAGE = "com.jaldevex.voicedialer"
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
SUPPORT_GROUPS = ("com.android.support.", "android.arch.", "com.afollestad.", "me.zhanghai.")
# The project holds this package's R itself (androidx/cardview/R.java) and no layout uses it.
SKIPPED_R_PACKAGES = {"androidx.cardview"}
ANDROID_NS = "http://schemas.android.com/apk/res/android"
ET.register_namespace("android", ANDROID_NS)


def unpack(aar_dir, unpack_root, classes_dir):
    libs = []
    if not os.path.isdir(aar_dir):
        return libs
    for name in sorted(os.listdir(aar_dir)):
        if not name.endswith(".aar"):
            continue
        base = name[:-4]
        dest = os.path.join(unpack_root, base)
        aar = os.path.join(aar_dir, name)
        if not os.path.isdir(dest) or os.path.getmtime(dest) < os.path.getmtime(aar):
            shutil.rmtree(dest, ignore_errors=True)
            with zipfile.ZipFile(aar) as z:
                z.extractall(dest)
        jars = [os.path.join(dest, "classes.jar")]
        libs_dir = os.path.join(dest, "libs")
        if os.path.isdir(libs_dir):
            jars += [os.path.join(libs_dir, j) for j in sorted(os.listdir(libs_dir)) if j.endswith(".jar")]
        for jar in jars:
            if os.path.exists(jar):
                with zipfile.ZipFile(jar) as z:
                    for entry in z.namelist():
                        if entry.endswith(".class") and not entry.startswith("META-INF"):
                            out = os.path.join(classes_dir, entry)
                            if not os.path.exists(out):
                                os.makedirs(os.path.dirname(out), exist_ok=True)
                                with open(out, "wb") as f:
                                    f.write(z.read(entry))
        libs.append((base, dest))
    return libs


def family(base):
    return "support" if base.startswith(SUPPORT_GROUPS) else "androidx"


def res_name(filename):
    return filename.split(".")[0]


def value_key(el):
    tag = el.tag
    if tag == "item" and el.get("type"):
        tag = el.get("type")
    elif tag in ("string-array", "integer-array"):
        tag = "array"
    return tag, el.get("name")


def merge_resources(sources, out_dir, renamed):
    """sources: list of (family, res_dir) in precedence order."""
    shutil.rmtree(out_dir, ignore_errors=True)
    os.makedirs(out_dir)
    taken_files = set()
    values = {}          # qualifier dir -> {key: element}
    value_order = {}     # qualifier dir -> [key]
    styleables = {}      # name -> element
    attrs = {}           # name -> element (top level)

    def defines(el):
        return el.get("format") is not None or len(el) > 0

    def add_attr(el):
        name = el.get("name")
        if not name.startswith("android:") and (name not in attrs or defines(el) and not defines(attrs[name])):
            attrs[name] = el
    for fam, res in sources:
        for folder in sorted(os.listdir(res)):
            path = os.path.join(res, folder)
            if not os.path.isdir(path):
                continue
            if folder == "values" or folder.startswith("values-"):
                for vf in sorted(os.listdir(path)):
                    if not vf.endswith(".xml"):
                        continue
                    root = ET.parse(os.path.join(path, vf)).getroot()
                    for el in root:
                        if not isinstance(el.tag, str) or el.get("name") is None:
                            continue
                        if el.tag == "declare-styleable":
                            merged = styleables.setdefault(el.get("name"), ET.Element("declare-styleable", name=el.get("name")))
                            known = {a.get("name") for a in merged}
                            for a in el:
                                if a.tag != "attr":
                                    continue
                                an = a.get("name")
                                add_attr(a)
                                if an not in known:
                                    merged.append(ET.Element("attr", name=an))
                                    known.add(an)
                            continue
                        if el.tag == "attr":
                            add_attr(el)
                            continue
                        if el.tag in ("eat-comment", "public", "java-symbol", "skip", "add-resource"):
                            continue
                        key = value_key(el)
                        bucket = values.setdefault(folder, {})
                        if key not in bucket:
                            bucket[key] = el
                            value_order.setdefault(folder, []).append(key)
                continue
            for f in sorted(os.listdir(path)):
                name = res_name(f)
                out_name = f
                if fam == "support" and folder.startswith("layout") and name in renamed:
                    out_name = name + "__sup" + f[len(name):]
                key = (folder, res_name(out_name))
                if key in taken_files:
                    continue
                taken_files.add(key)
                os.makedirs(os.path.join(out_dir, folder), exist_ok=True)
                src = os.path.join(path, f)
                dst = os.path.join(out_dir, folder, out_name)
                if fam == "support" and f.endswith(".xml") and renamed:
                    with open(src, encoding="utf-8") as fh:
                        text = fh.read()
                    text = re.sub(r"@layout/([A-Za-z0-9_]+)",
                                  lambda m: "@layout/" + (m.group(1) + "__sup" if m.group(1) in renamed else m.group(1)),
                                  text)
                    with open(dst, "w", encoding="utf-8") as fh:
                        fh.write(text)
                else:
                    shutil.copyfile(src, dst)
    values.setdefault("values", {})
    value_order.setdefault("values", [])
    for folder, bucket in values.items():
        root = ET.Element("resources")
        if folder == "values":
            for el in attrs.values():
                copy = ET.SubElement(root, "attr", dict(el.attrib))
                copy.extend(list(el))
            root.extend(styleables.values())
        for key in value_order[folder]:
            root.append(bucket[key])
        os.makedirs(os.path.join(out_dir, folder), exist_ok=True)
        ET.ElementTree(root).write(os.path.join(out_dir, folder, "values.xml"), encoding="utf-8", xml_declaration=True)


def layouts_of(res_dirs):
    names = set()
    for res in res_dirs:
        for folder in os.listdir(res):
            if folder.startswith("layout") and os.path.isdir(os.path.join(res, folder)):
                names.update(res_name(f) for f in os.listdir(os.path.join(res, folder)))
    return names


def read_symbols(path):
    """R.txt lines: 'int type name value' or 'int[] styleable name { ... }'."""
    symbols = []
    with open(path) as f:
        for line in f:
            parts = line.split(None, 3)
            if len(parts) == 4:
                symbols.append((parts[0], parts[1], parts[2], parts[3].strip()))
    return symbols


def write_library_r(libs, app_symbols, gen_dir, renamed):
    app = {(t, n): (kind, v) for kind, t, n, v in app_symbols}
    written = {}
    for base, dest in libs:
        manifest = os.path.join(dest, "AndroidManifest.xml")
        rtxt = os.path.join(dest, "R.txt")
        if not os.path.exists(manifest) or not os.path.exists(rtxt):
            continue
        package = ET.parse(manifest).getroot().get("package")
        if package in SKIPPED_R_PACKAGES or package == APP_PACKAGE:
            continue
        support = family(base) == "support"
        names = written.setdefault(package, {})
        for kind, t, n, _ in read_symbols(rtxt):
            look = n + "__sup" if support and t == "layout" and n in renamed else n
            if (t, look) in app:
                names[(t, n)] = app[(t, look)]
    for package, names in written.items():
        by_type = {}
        for (t, n), (kind, v) in sorted(names.items()):
            by_type.setdefault(t, []).append("    public static %s %s = %s;" % (kind, n, v))
        body = "\n".join("  public static final class %s {\n%s\n  }" % (t, "\n".join(lines))
                         for t, lines in sorted(by_type.items()))
        out = os.path.join(gen_dir, *package.split("."), "R.java")
        os.makedirs(os.path.dirname(out), exist_ok=True)
        with open(out, "w") as f:
            f.write("package %s;\n\npublic final class R {\n%s\n}\n" % (package, body))


def main():
    os.makedirs(os.path.join(TARGET, "classes"), exist_ok=True)
    os.makedirs(os.path.join(TARGET, "test-classes"), exist_ok=True)
    libs = unpack(os.path.join(TARGET, "aars"), os.path.join(TARGET, "aar"), os.path.join(TARGET, "classes"))
    unpack(os.path.join(TARGET, "test-aars"), os.path.join(TARGET, "test-aar"), os.path.join(TARGET, "test-classes"))

    lib_res = [(family(b), os.path.join(d, "res")) for b, d in libs if os.path.isdir(os.path.join(d, "res"))]
    androidx = [r for f, r in lib_res if f == "androidx"]
    support = [r for f, r in lib_res if f == "support"]
    renamed = layouts_of(["src/main/res"] + androidx) & layouts_of(support)
    sources = [("app", "src/main/res")] + [("androidx", r) for r in androidx] + [("support", r) for r in support]
    merged = os.path.join(TARGET, "merged-res")
    merge_resources(sources, merged, renamed)

    gen = os.path.join(TARGET, "generated-sources", "r")
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    symbols_dir = os.path.join(TARGET, "r-symbols")
    os.makedirs(symbols_dir, exist_ok=True)
    os.makedirs(os.path.join(TARGET, "assets"), exist_ok=True)
    subprocess.run(["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
                    "-M", "src/main/AndroidManifest.xml", "-I", FRAMEWORK, "-S", merged,
                    "-A", os.path.join(TARGET, "assets"),
                    "-J", gen, "--output-text-symbols", symbols_dir,
                    "-F", os.path.join(TARGET, "resources.ap_")], check=True)
    lib_gen = os.path.join(TARGET, "generated-sources", "lib-r")
    shutil.rmtree(lib_gen, ignore_errors=True)
    write_library_r(libs, read_symbols(os.path.join(symbols_dir, "R.txt")), lib_gen, renamed)


if __name__ == "__main__":
    sys.exit(main())
