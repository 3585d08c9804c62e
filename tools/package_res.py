#!/usr/bin/env python3
"""Packages the app's resources with Debian's aapt (v1) for the Maven build and Robolectric.

pom.xml calls it with the build folder, after maven-dependency-plugin has listed the AARs in
aars.txt. It unpacks each AAR (its classes go into classes/, as Maven puts no AAR on a class path),
merges the app's res with the libraries' into one folder that aapt v1 can read, and links it against
framework-res.apk: out come the libraries' R classes, the resource package app.ap_ (assets inside)
and Robolectric's test_config.properties. The app's own R.java is committed; res/values/public.xml
pins its ids.
"""
import os
import re
import shutil
import subprocess
import sys
import zipfile
import xml.etree.ElementTree as ET

FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
MAIN = os.path.join(os.path.dirname(os.path.dirname(os.path.abspath(__file__))), 'src', 'main')
VALUE_TYPES = {'string': 'string', 'color': 'color', 'dimen': 'dimen', 'bool': 'bool', 'integer': 'integer',
               'fraction': 'fraction', 'style': 'style', 'attr': 'attr', 'plurals': 'plurals', 'array': 'array',
               'string-array': 'array', 'integer-array': 'array', 'drawable': 'drawable', 'item': None}
ET.register_namespace('xliff', 'urn:oasis:names:tc:xliff:document:1.2')


def unpack_aars(target):
    """Unpacks every AAR, androidx and material first; returns [(folder, package)]."""
    with open(os.path.join(target, 'aars.txt')) as f:
        paths = [p for p in f.read().strip().split(os.pathsep) if p]
    paths.sort(key=lambda p: 0 if re.search(r'/(androidx|com/google/android/material)/', p) else 1)
    aars = []
    for path in paths:
        folder = os.path.join(target, 'aar', os.path.basename(path)[:-4])
        with zipfile.ZipFile(path) as aar:
            aar.extractall(folder)
        libs = os.path.join(folder, 'libs')
        jars = [os.path.join(libs, n) for n in sorted(os.listdir(libs))] if os.path.isdir(libs) else []
        for jar in [os.path.join(folder, 'classes.jar')] + jars:
            if os.path.exists(jar):
                with zipfile.ZipFile(jar) as classes:
                    classes.extractall(os.path.join(target, 'classes'))
        with open(os.path.join(folder, 'AndroidManifest.xml')) as f:
            package = re.search(r'package="([^"]+)"', f.read()).group(1)
        aars.append((folder, package))
    return aars


def version_of(folder):
    match = re.search(r'-v(\d+)$', folder)
    return int(match.group(1)) if match else 0


class Merger:
    """Merges res folders, first definition winning, into one that aapt v1 accepts."""

    def __init__(self):
        self.values = {}        # values folder -> {key: element}
        self.files = {}         # (folder, resource name) -> source file
        self.ids = []
        self.defined_attrs = set()

    def add(self, res):
        for folder in sorted(os.listdir(res)) if os.path.isdir(res) else []:
            if version_of(folder) >= 30:
                continue
            for name in sorted(os.listdir(os.path.join(res, folder))):
                path = os.path.join(res, folder, name)
                if folder.startswith('values'):
                    self.add_values(folder, ET.parse(path).getroot())
                else:
                    self.files.setdefault((folder, name.split('.')[0]), path)
                    if name.endswith('.xml'):
                        with open(path, encoding='utf-8') as f:
                            self.ids += re.findall(r'@\+id/([\w.]+)', f.read())

    def attr(self, el, in_styleable):
        """Keeps the first definition of an attr; later ones become plain references."""
        name = el.get('name')
        if not in_styleable:
            if name in self.defined_attrs:
                return None
            self.defined_attrs.add(name)
        elif name.startswith('android:') or name in self.defined_attrs:
            el.attrib.pop('format', None)
            for child in list(el):
                el.remove(child)
        elif el.get('format') is not None or len(el) > 0:
            self.defined_attrs.add(name)
        return el

    def add_values(self, folder, root):
        merged = self.values.setdefault(folder, {})
        for el in root:
            if not isinstance(el.tag, str):
                continue
            if el.tag == 'id':
                el.tag = 'item'
                el.set('type', 'id')
            if el.tag == 'public':
                merged[('public', el.get('type'), el.get('name'))] = el
            elif el.tag == 'declare-styleable':
                kept = merged.setdefault(('styleable', el.get('name')), ET.Element(el.tag, el.attrib))
                have = {a.get('name') for a in kept}
                for a in el:
                    if a.tag == 'attr' and a.get('name') not in have and self.attr(a, True) is not None:
                        kept.append(a)
            elif el.tag in VALUE_TYPES:
                if el.tag == 'attr' and self.attr(el, False) is None:
                    continue
                merged.setdefault((VALUE_TYPES[el.tag] or el.get('type'), el.get('name')), el)

    def write(self, out, public):
        shutil.rmtree(out, ignore_errors=True)
        for (folder, _), path in self.files.items():
            os.makedirs(os.path.join(out, folder), exist_ok=True)
            shutil.copy(path, os.path.join(out, folder))
        defaults = self.values.setdefault('values', {})
        for name in self.ids:
            defaults.setdefault(('id', name), ET.Element('item', {'type': 'id', 'name': name}))
        for entry in self.unpinned_types(public):
            defaults[('public',) + entry[:2]] = ET.Element('public', dict(zip(('type', 'name', 'id'), entry)))
        for folder, elements in self.values.items():
            root = ET.Element('resources')
            root.extend(elements.values())
            os.makedirs(os.path.join(out, folder), exist_ok=True)
            ET.ElementTree(root).write(os.path.join(out, folder, 'values.xml'), encoding='utf-8',
                                       xml_declaration=True)

    def unpinned_types(self, public):
        """aapt v1 wants attr first, so each type public.xml leaves free gets one pin in a free slot."""
        pinned = {el.get('type'): int(el.get('id'), 16) >> 16 & 0xff for el in public}
        first = {}
        for folder, resource in self.files:
            first.setdefault(folder.split('-')[0], resource)
        for elements in self.values.values():
            for key, el in elements.items():
                if key[0] == 'styleable':
                    for a in el:
                        if not a.get('name').startswith('android:'):
                            first.setdefault('attr', a.get('name'))
                elif key[0] != 'public':
                    first.setdefault(key[0], key[1])
        slots = (slot for slot in range(2, 0x100) if slot not in pinned.values())
        return [(kind, name, '0x7f%02x0000' % next(slots)) for kind, name in sorted(first.items())
                if kind not in pinned]


def write_library_r_classes(full_r, aars, out):
    """Each library gets an R class with the symbols of its R.txt, valued as aapt linked them."""
    with open(full_r) as f:
        source = f.read()
    values = {}
    for kind, body in re.findall(r'public static final class (\w+) \{(.*?)\n    \}', source, re.S):
        for name, value in re.findall(r'public static (?:final )?int(?:\[\])? (\w+)\s*=\s*([^;]+);', body):
            values[(kind, name)] = ' '.join(value.split())
    shutil.rmtree(out, ignore_errors=True)
    written = set()
    for folder, package in aars:
        r_txt = os.path.join(folder, 'R.txt')
        if package in written or not os.path.exists(r_txt):
            continue
        written.add(package)
        classes = {}
        with open(r_txt) as f:
            for line in f:
                java_type, kind, name = line.split()[:3]
                if (kind, name) in values:
                    classes.setdefault(kind, []).append('        public static %s %s = %s;'
                                                        % (java_type, name, values[(kind, name)]))
        folder = os.path.join(out, *package.split('.'))
        os.makedirs(folder, exist_ok=True)
        with open(os.path.join(folder, 'R.java'), 'w') as f:
            f.write('package %s;\n\npublic final class R {\n' % package)
            for kind, fields in classes.items():
                f.write('    public static final class %s {\n%s\n    }\n' % (kind, '\n'.join(fields)))
            f.write('}\n')


def main(target):
    aars = unpack_aars(target)
    merger = Merger()
    merger.add(os.path.join(MAIN, 'res'))
    for folder, _ in aars:
        merger.add(os.path.join(folder, 'res'))
    public = ET.parse(os.path.join(MAIN, 'res', 'values', 'public.xml')).getroot().findall('public')
    res, assets = os.path.join(target, 'res'), os.path.join(target, 'assets')
    merger.write(res, public)
    shutil.rmtree(assets, ignore_errors=True)
    for source in [os.path.join(MAIN, 'assets')] + [os.path.join(f, 'assets') for f, _ in aars]:
        if os.path.isdir(source):
            shutil.copytree(source, assets, dirs_exist_ok=True)
    apk, manifest = os.path.join(target, 'app.ap_'), os.path.join(MAIN, 'AndroidManifest.xml')
    full = os.path.join(target, 'r-full')
    shutil.rmtree(full, ignore_errors=True)
    os.makedirs(full)
    subprocess.run(['aapt', 'package', '-f', '-m', '--non-constant-id', '-M', manifest, '-I', FRAMEWORK,
                    '-S', res, '-A', assets, '-F', apk, '-J', full, '--custom-package', 'full'], check=True)
    write_library_r_classes(os.path.join(full, 'full', 'R.java'), aars,
                            os.path.join(target, 'generated-sources', 'r'))
    config = os.path.join(target, 'classes', 'com', 'android', 'tools')
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, 'test_config.properties'), 'w') as f:
        f.write('android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n'
                % (manifest, apk, 'com.tortavio.pdfcreatorin'))


if __name__ == '__main__':
    main(sys.argv[1])
