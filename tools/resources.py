#!/usr/bin/env python3
"""The build's resource step (run by Maven in generate-sources).

1. Unpacks the classes of each AAR in target/aars into target/classes (compile scope) or
   target/test-classes (test scope), so that javac, kotlinc and Robolectric see them.
2. Packs app/src/main/res with the AARs' res/ into one resource apk with Debian's aapt
   (-I framework-res.apk). Each resource that the in-tree com.alibaba.wireless.R names keeps
   R's numeric id (a generated public.xml). aapt writes R for the AARs' packages and for the
   R packages that the code imports and the tree lacks; its copies of the in-tree R classes
   are dropped.
3. Writes com/android/tools/test_config.properties, which tells Robolectric where the
   resources, manifest and assets are.

Usage: resources.py BASEDIR
"""
import os
import re
import shutil
import subprocess
import sys
import zipfile
import xml.etree.ElementTree as ET

FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
MAIN_PACKAGE = "com.alibaba.wireless"

base = os.path.abspath(sys.argv[1])
target = os.path.join(base, "target")
aars = os.path.join(target, "aars")
gen = os.path.join(target, "res-gen")
java_out = os.path.join(gen, "java")
sources = [os.path.join(base, d) for d in ("app/src/main/java", "stubs")]
manifest = os.path.join(base, "app/src/main/AndroidManifest.xml")
app_res = os.path.join(base, "app/src/main/res")
assets = os.path.join(base, "app/src/main/assets")


def write_if_changed(path, data):
    """Writes data (bytes or text) to path unless the file already holds it, so that an output
    that did not change keeps its time and the compilers take nothing for changed."""
    if isinstance(data, str):
        data = data.encode("utf-8")
    if os.path.isfile(path):
        with open(path, "rb") as f:
            if f.read() == data:
                return
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, "wb") as f:
        f.write(data)


def sync_tree(new, old):
    """Makes the folder old hold what new holds, writing only the files that changed."""
    kept = set()
    for folder, _, files in os.walk(new):
        for f in files:
            rel = os.path.relpath(os.path.join(folder, f), new)
            kept.add(rel)
            with open(os.path.join(folder, f), "rb") as src:
                write_if_changed(os.path.join(old, rel), src.read())
    for folder, _, files in os.walk(old):
        for f in files:
            if os.path.relpath(os.path.join(folder, f), old) not in kept:
                os.remove(os.path.join(folder, f))


def unpack_classes(aar, into):
    with zipfile.ZipFile(aar) as z:
        for name in z.namelist():
            if name == "classes.jar" or (name.startswith("libs/") and name.endswith(".jar")):
                with zipfile.ZipFile(z.open(name)) as jar:
                    for entry in jar.namelist():
                        if entry.endswith((".class", ".kotlin_module")):
                            write_if_changed(os.path.join(into, entry), jar.read(entry))


def unpack_res(aar, into):
    """Extracts res/ and returns the AAR's package, or None when it has no resources."""
    with zipfile.ZipFile(aar) as z:
        package = re.search(rb'package="([^"]+)"', z.read("AndroidManifest.xml")).group(1).decode()
        names = [n for n in z.namelist() if n.startswith("res/") and not n.endswith("/")]
        if not names:
            return package, None
        for n in names:
            z.extract(n, into)
    res = os.path.join(into, "res")
    # this aapt refuses <id name="..."/>; it reads the same as <item type="id" name="..."/>
    for folder, _, files in os.walk(res):
        for f in files:
            if f.endswith(".xml") and not os.path.basename(folder).startswith("values"):
                # nor a layout's @id/ that an @+id further down declares
                p = os.path.join(folder, f)
                text = open(p, encoding="utf-8").read()
                if '"@id/' in text:
                    open(p, "w", encoding="utf-8").write(text.replace('"@id/', '"@+id/'))
            if f.endswith(".xml") and os.path.basename(folder).startswith("values"):
                p = os.path.join(folder, f)
                text = open(p, encoding="utf-8").read()
                fixed = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
                # nor an attr named twice in one declare-styleable (constraintlayout 2.0)
                fixed = re.sub(r'<declare-styleable[^>]*>.*?</declare-styleable>', once, fixed, flags=re.S)
                if fixed != text:
                    open(p, "w", encoding="utf-8").write(fixed)
    return package, res


def once(styleable):
    seen = set()

    def keep(attr):
        name = re.search(r'name="([^"]+)"', attr.group(0)).group(1)
        if name in seen:
            return ""
        seen.add(name)
        return attr.group(0)
    # nor a format given again to a framework attr
    text = re.sub(r'<attr format="[^"]+" name="(android:[^"]+)"\s*/>', r'<attr name="\1"/>', styleable.group(0))
    return re.sub(r'<attr name="[^"]+"\s*/>', keep, text)


def defined_resources(res_dirs):
    """{(type, name as R spells it): name as res spells it} of every resource defined."""
    out = {}
    for res in res_dirs:
        for folder in os.listdir(res):
            kind = folder.split("-")[0]
            path = os.path.join(res, folder)
            for f in os.listdir(path):
                if kind != "values":
                    out[(kind, f.split(".")[0])] = f.split(".")[0]
                    if f.endswith(".xml") and kind in ("layout", "menu", "xml", "drawable", "anim", "animator", "color"):
                        text = open(os.path.join(path, f), encoding="utf-8", errors="replace").read()
                        for m in re.finditer(r'@\+id/(\w+)', text):
                            out[("id", m.group(1))] = m.group(1)
                    continue
                try:
                    root = ET.parse(os.path.join(path, f)).getroot()
                except ET.ParseError:
                    continue
                for e in root:
                    name = e.get("name")
                    if not name:
                        continue
                    tag = e.tag
                    if tag == "item":
                        tag = e.get("type") or "item"
                    if tag in ("string-array", "integer-array", "array"):
                        tag = "array"
                    if tag == "declare-styleable":
                        for a in e.iter("attr"):
                            if a.get("name") and not a.get("name").startswith("android:"):
                                if a.get("format") or len(a):
                                    out[("attr", a.get("name"))] = a.get("name")
                        continue
                    if tag == "eat-comment":
                        continue
                    out[(tag, name.replace(".", "_"))] = name
    return out


def in_tree_ids(r_java):
    """type -> {name: id} from an in-tree R.java (ints only)."""
    ids = {}
    text = open(r_java, encoding="utf-8").read()
    for m in re.finditer(r'public static final class (\w+)\s*\{(.*?)\n    \}', text, re.S):
        kind, body = m.group(1), m.group(2)
        if kind == "styleable":
            continue
        for d in re.finditer(r'public static (?:final )?int (\w+)\s*=\s*(0x[0-9a-fA-F]+|\d+)\s*;', body):
            ids.setdefault(kind, {})[d.group(1)] = int(d.group(2), 0)
    return ids


def r_fields(r_java):
    """inner class -> {name: (type, value)} of an R.java, int and int[] fields alike."""
    fields = {}
    text = open(r_java, encoding="utf-8").read()
    text = re.sub(r'/\*.*?\*/', '', text, flags=re.S)
    heads = list(re.finditer(r'public static final class (\w+)\s*\{', text))
    for i, h in enumerate(heads):
        body = text[h.end():heads[i + 1].start() if i + 1 < len(heads) else len(text)]
        for d in re.finditer(r'public static (?:final )?(int(?:\[\])?) (\w+)\s*=\s*([^;]*);', body, re.S):
            fields.setdefault(h.group(1), {})[d.group(2)] = (d.group(1), " ".join(d.group(3).split()))
    return fields


def own_package_r(package, aapt_r, table):
    """The R of one of the code's own packages: every name of the in-tree table with its id, and
    what aapt adds (the AARs' resources), so that code of that package finds what R names."""
    fields = r_fields(aapt_r)
    for kind, names in table.items():
        fields.setdefault(kind, {}).update(names)
    out = ["/* Written by tools/resources.py from the in-tree R table and aapt's output. */",
           "package %s;" % package, "", "public final class R {"]
    for kind in sorted(fields):
        out.append("    public static final class %s {" % kind)
        for name, (kind_type, value) in sorted(fields[kind].items()):
            out.append("        public static final %s %s = %s;" % (kind_type, name, value))
        out.append("    }")
    out.append("}")
    with open(aapt_r, "w", encoding="utf-8") as f:
        f.write("\n".join(out) + "\n")


def public_xml(defined, ids, out_dir):
    """Pins the in-tree ids of defined resources. Where R's pieces give one type two type codes,
    the code that most of its entries use wins; one type code serves one type."""
    lines = ['<?xml version="1.0" encoding="utf-8"?>', "<resources>"]
    taken_codes = {}
    for kind in sorted(ids, key=lambda k: -len(ids[k])):
        codes = {}
        for v in ids[kind].values():
            codes[(v >> 16) & 0xff] = codes.get((v >> 16) & 0xff, 0) + 1
        for code in sorted(codes, key=lambda c: -codes[c]):
            if code not in taken_codes:
                taken_codes[code] = kind
                break
    for kind in sorted(ids):
        code = [c for c, k in taken_codes.items() if k == kind]
        if not code:
            continue
        for name, value in sorted(ids[kind].items(), key=lambda kv: kv[1]):
            if (value >> 16) & 0xff == code[0] and (kind, name) in defined:
                lines.append('  <public type="%s" name="%s" id="0x%08x" />' % (kind, defined[(kind, name)], value))
    lines.append("</resources>")
    write_if_changed(os.path.join(out_dir, "values", "public.xml"), "\n".join(lines) + "\n")
    # this aapt pins only ids that values declare, not those that a layout's @+id makes
    pinned_ids = re.findall(r'<public type="id" name="([^"]+)"', "\n".join(lines))
    write_if_changed(os.path.join(out_dir, "values", "ids.xml"),
        '<?xml version="1.0" encoding="utf-8"?>\n<resources>\n'
        + "".join('  <item type="id" name="%s" />\n' % n for n in pinned_ids) + "</resources>\n")


def in_tree_r_packages():
    out = set()
    for src in sources + [os.path.join(base, "src/main/java")]:
        for folder, _, files in os.walk(src):
            if "R.java" in files:
                m = re.search(r'package\s+([\w.]+);', open(os.path.join(folder, "R.java"), encoding="utf-8").read())
                if m:
                    out.add(m.group(1))
    return out


def imported_r_packages():
    out = set()
    pattern = re.compile(r'^import\s+([\w.]+)\.R(?:\.\w+)?\s*;?\s*$', re.M)
    for src in sources:
        for folder, _, files in os.walk(src):
            for f in files:
                if f.endswith((".java", ".kt")):
                    text = open(os.path.join(folder, f), encoding="utf-8", errors="replace").read()
                    out.update(m.group(1) for m in pattern.finditer(text))
    return out


def main():
    classes = os.path.join(target, "classes")
    test_classes = os.path.join(target, "test-classes")
    # aapt writes its R classes and apk here first; only what changed goes on to their places
    fresh = os.path.join(gen, "fresh")
    shutil.rmtree(fresh, ignore_errors=True)
    os.makedirs(os.path.join(fresh, "java"))
    res_dirs, packages = [], set()
    for scope in ("compile", "test"):
        folder = os.path.join(aars, scope)
        if not os.path.isdir(folder):
            continue
        for f in sorted(os.listdir(folder)):
            if not f.endswith(".aar"):
                continue
            aar = os.path.join(folder, f)
            unpack_classes(aar, classes if scope == "compile" else test_classes)
            if scope == "compile":
                shutil.rmtree(os.path.join(gen, "aar", f[:-4]), ignore_errors=True)
                package, res = unpack_res(aar, os.path.join(gen, "aar", f[:-4]))
                packages.add(package)
                if res:
                    res_dirs.append(res)
    own = [app_res] if os.path.isdir(app_res) else []
    ids = in_tree_ids(os.path.join(base, "app/src/main/java/com/alibaba/wireless/R.java"))
    public_dir = os.path.join(gen, "public")
    defined = defined_resources(own + res_dirs)
    # every id that R names is declared, so that the R classes aapt writes for other packages have it too
    for name in ids.get("id", {}):
        defined.setdefault(("id", name), name)
    public_xml(defined, ids, public_dir)

    in_tree = in_tree_r_packages()
    extra = (packages | imported_r_packages()) - in_tree - {MAIN_PACKAGE, "android"}
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
           "-M", manifest, "-I", FRAMEWORK, "-J", os.path.join(fresh, "java"),
           "-F", os.path.join(fresh, "resources.ap_"), "-S", public_dir]
    for r in own + res_dirs:
        cmd += ["-S", r]
    if os.path.isdir(assets):
        cmd += ["-A", assets]
    if extra:
        cmd += ["--extra-packages", ":".join(sorted(extra))]
    public = os.path.join(public_dir, "values", "public.xml")
    while True:
        run = subprocess.run(cmd, capture_output=True, text=True)
        # a name that R and a layout share but aapt does not define (an @+id in a comment)
        undefined = re.findall(r'public\.xml:\d+: error: Public symbol (\w+)/(\w+) declared here is not defined', run.stderr)
        if run.returncode == 0 or not undefined:
            break
        text = open(public).read()
        for kind, name in undefined:
            text = re.sub(r'  <public type="%s" name="%s" id="[^"]+" />\n' % (kind, name), "", text)
        write_if_changed(public, text)
    sys.stderr.write(run.stderr)
    if run.returncode:
        sys.exit(run.returncode)
    for package in in_tree | {MAIN_PACKAGE}:
        r = os.path.join(fresh, "java", *package.split("."), "R.java")
        if os.path.exists(r):
            os.remove(r)
    table = r_fields(os.path.join(base, "app/src/main/java/com/alibaba/wireless/R.java"))
    for package in extra - packages:
        r = os.path.join(fresh, "java", *package.split("."), "R.java")
        if os.path.exists(r):
            own_package_r(package, r, table)
    sync_tree(os.path.join(fresh, "java"), java_out)
    with open(os.path.join(fresh, "resources.ap_"), "rb") as f:
        write_if_changed(os.path.join(gen, "resources.ap_"), f.read())
    shutil.rmtree(fresh, ignore_errors=True)

    config_dir = os.path.join(gen, "test-config", "com", "android", "tools")
    write_if_changed(os.path.join(config_dir, "test_config.properties"),
                     "android_resource_apk=%s\n" % os.path.join(gen, "resources.ap_")
                     + "android_merged_manifest=%s\n" % manifest
                     + "android_merged_assets=%s\n" % assets
                     + "android_custom_package=%s\n" % MAIN_PACKAGE)


if __name__ == "__main__":
    main()
