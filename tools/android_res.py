#!/usr/bin/env python3
"""Builds the app's Android side for Maven: run by the pom in generate-sources, from the project root.

- Puts each AAR's classes (classes.jar and libs/*.jar) into target/classes, the test AARs' into
  target/test-classes.
- Compiles src/main/res with every AAR's res (rewritten first for Debian's aapt v1) into
  target/resources.ap_, the app's res winning.
- aapt v1 puts attr at type 0x01, but the code's literal ids want anim at 0x7f01 and attr at 0x7f04:
  public.xml pins them swapped, and the swap is undone here in resources.arsc, in every compiled XML
  and in R.
- Writes R.java for the app and for each library package, and Robolectric's test_config.properties.

Usage: android_res.py FRAMEWORK_RES_APK
"""
import glob
import os
import re
import shutil
import struct
import subprocess
import sys
import xml.etree.ElementTree as ET
import zipfile

FRAMEWORK = sys.argv[1]
TARGET = os.path.abspath('target')
WORK = os.path.join(TARGET, 'android')
ANDROID_NS = 'http://schemas.android.com/apk/res/android'
A = '{%s}' % ANDROID_NS
for prefix, uri in (('android', ANDROID_NS), ('app', 'http://schemas.android.com/apk/res-auto'),
                    ('tools', 'http://schemas.android.com/tools'),
                    ('aapt', 'http://schemas.android.com/aapt')):
    ET.register_namespace(prefix, uri)
SWAP = {0x01: 0x04, 0x04: 0x01}


def framework_public():
    """The framework's public resources, by type: aapt v1 refuses any other."""
    out = subprocess.run(['aapt', 'dump', '--values', 'resources', FRAMEWORK], check=True,
                         capture_output=True, text=True).stdout
    public = {}
    for m in re.finditer(r'spec resource 0x\w+ android:(\w+)/(\S+): flags=0x(\w+)', out):
        if int(m.group(3), 16) & 0x40000000:
            public.setdefault(m.group(1), set()).add(m.group(2))
    return public


PUBLIC = None
REF = re.compile(r'^[@?](\*?)android:(?:(\w+)/)?([\w.]+)$')


def is_public_ref(value, default_type='attr'):
    m = REF.match(value.strip()) if value else None
    if not m:
        return True
    kind = m.group(2) or default_type
    return m.group(3) in PUBLIC.get(kind, ())


def android_name_ok(name):
    return not name.startswith('android:') or name[8:] in PUBLIC.get('attr', ())


def api_of(folder):
    m = re.search(r'-v(\d+)(?:-|$)', folder)
    return int(m.group(1)) if m else 0


def collect_macros(res_dirs):
    macros = {}
    for res in res_dirs:
        for path in glob.glob(os.path.join(res, 'values*', '*.xml')):
            for el in ET.parse(path).getroot():
                if el.tag == 'macro':
                    macros[el.get('name')] = (el.text or '').strip()
    return macros


def inline(value, macros):
    for _ in range(5):
        value = re.sub(r'@macro/([\w.]+)', lambda m: macros.get(m.group(1), m.group(0)), value)
    return value


def rewrite_values(root, macros):
    for el in list(root):
        if el.tag == 'macro':
            root.remove(el)
            continue
        if el.tag == 'id':
            el.tag = 'item'
            el.set('type', 'id')
        if el.tag == 'dimen' and (el.text or '').strip().endswith('%'):
            el.tag = 'item'
            el.set('type', 'dimen')
        if el.tag == 'declare-styleable':
            for attr in list(el):
                name = attr.get('name', '')
                if name.startswith('android:'):
                    if not android_name_ok(name):
                        el.remove(attr)
                    else:
                        attr.attrib.pop('format', None)
                        for child in list(attr):
                            attr.remove(child)
        if el.tag == 'style':
            if el.get('parent') and not is_public_ref(el.get('parent'), 'style'):
                el.attrib.pop('parent')
            for item in list(el):
                if not android_name_ok(item.get('name', '')) or not is_public_ref(item.text):
                    el.remove(item)
        if el.text:
            el.text = inline(el.text, macros)
            if not is_public_ref(el.text):
                root.remove(el)
                continue
        for item in el.iter():
            if item is not el and item.text:
                item.text = inline(item.text, macros)


def rewrite_xml(root, macros):
    for el in root.iter():
        for key in list(el.attrib):
            value = inline(el.attrib[key], macros)
            if key.startswith(A) and key[len(A):] not in PUBLIC.get('attr', ()):
                del el.attrib[key]
            elif not is_public_ref(value):
                del el.attrib[key]
            else:
                el.attrib[key] = value.replace('@id/', '@+id/') if value.startswith('@id/') else value
        for child in list(el):
            if child.tag == '{http://schemas.android.com/aapt}attr':
                el.remove(child)


def rewrite_res(src, dst, macros):
    for folder in sorted(os.listdir(src)):
        if api_of(folder) > 29:
            continue
        os.makedirs(os.path.join(dst, folder), exist_ok=True)
        for name in os.listdir(os.path.join(src, folder)):
            path, out = os.path.join(src, folder, name), os.path.join(dst, folder, name)
            if not name.endswith('.xml'):
                shutil.copyfile(path, out)
                continue
            tree = ET.parse(path)
            if folder.startswith('values'):
                rewrite_values(tree.getroot(), macros)
            else:
                rewrite_xml(tree.getroot(), macros)
            tree.write(out, encoding='utf-8', xml_declaration=True)


def extract_classes(aar, zf, into):
    for name in zf.namelist():
        if name == 'classes.jar' or (name.startswith('libs/') and name.endswith('.jar')):
            jar_path = os.path.join(WORK, 'tmp.jar')
            with open(jar_path, 'wb') as f:
                f.write(zf.read(name))
            with zipfile.ZipFile(jar_path) as jar:
                for entry in jar.namelist():
                    if entry.endswith('/') or entry.endswith('module-info.class') or \
                            re.match(r'META-INF/.*\.(SF|RSA|DSA)$', entry):
                        continue
                    jar.extract(entry, into)


def unpack_aars():
    """Returns (package, R.txt path, res dir) for each main AAR that has resources."""
    main = sorted(glob.glob(os.path.join(TARGET, 'aars', 'main', '*.aar')))
    names = {os.path.basename(p) for p in main}
    tests = [p for p in sorted(glob.glob(os.path.join(TARGET, 'aars', 'all', '*.aar')))
             if os.path.basename(p) not in names]
    libs = []
    for aar, into in [(p, 'classes') for p in main] + [(p, 'test-classes') for p in tests]:
        base = os.path.join(WORK, 'aar', os.path.basename(aar)[:-4])
        stamp = os.path.join(base, '.done')
        with zipfile.ZipFile(aar) as zf:
            if not os.path.exists(stamp) or not os.path.exists(os.path.join(TARGET, into)):
                shutil.rmtree(base, ignore_errors=True)
                os.makedirs(base)
                extract_classes(aar, zf, os.path.join(TARGET, into))
                for entry in zf.namelist():
                    if entry.startswith('res/') or entry in ('R.txt', 'AndroidManifest.xml'):
                        zf.extract(entry, base)
                open(stamp, 'w').close()
        if into == 'classes' and os.path.exists(os.path.join(base, 'AndroidManifest.xml')):
            manifest = open(os.path.join(base, 'AndroidManifest.xml'), encoding='utf-8').read()
            package = re.search(r'package="([\w.]+)"', manifest).group(1)
            libs.append((package, os.path.join(base, 'R.txt'), os.path.join(base, 'res')))
    return libs


# --- undoing the attr/anim swap in binary resources ---

def swap_ref(data):
    if data >> 24 == 0x7f and (data >> 16) & 0xff in SWAP:
        return (data & 0xff00ffff) | (SWAP[(data >> 16) & 0xff] << 16)
    return data


def swap_value(buf, at):
    """Res_value at `at`: size u16, res0 u8, dataType u8, data u32."""
    if buf[at + 3] in (0x01, 0x02, 0x07, 0x08):
        struct.pack_into('<I', buf, at + 4, swap_ref(struct.unpack_from('<I', buf, at + 4)[0]))


def swap_string_pool(buf, at, i, j):
    header_size = struct.unpack_from('<H', buf, at + 2)[0]
    offsets = at + header_size
    a, b = (struct.unpack_from('<I', buf, offsets + 4 * k)[0] for k in (i, j))
    struct.pack_into('<I', buf, offsets + 4 * i, b)
    struct.pack_into('<I', buf, offsets + 4 * j, a)


def swap_arsc(data):
    buf = bytearray(data)
    header_size = struct.unpack_from('<H', buf, 2)[0]
    at = header_size
    while at < len(buf):
        kind, hsize, size = struct.unpack_from('<HHI', buf, at)
        if kind == 0x0200:
            package_id = struct.unpack_from('<I', buf, at + 8)[0]
            if package_id == 0x7f:
                type_strings = struct.unpack_from('<I', buf, at + 8 + 4 + 256)[0]
                swap_string_pool(buf, at + type_strings, 0, 3)
                sub = at + hsize
                while sub < at + size:
                    skind, shsize, ssize = struct.unpack_from('<HHI', buf, sub)
                    if skind in (0x0201, 0x0202):
                        buf[sub + 8] = SWAP.get(buf[sub + 8], buf[sub + 8])
                    if skind == 0x0201:
                        count, entries_start = struct.unpack_from('<II', buf, sub + 12)
                        for k in range(count):
                            offset = struct.unpack_from('<I', buf, sub + shsize + 4 * k)[0]
                            if offset == 0xFFFFFFFF:
                                continue
                            entry = sub + entries_start + offset
                            esize, eflags = struct.unpack_from('<HH', buf, entry)
                            if eflags & 0x0001:
                                parent = struct.unpack_from('<I', buf, entry + 8)[0]
                                struct.pack_into('<I', buf, entry + 8, swap_ref(parent))
                                n = struct.unpack_from('<I', buf, entry + 12)[0]
                                for m in range(n):
                                    item = entry + esize + 12 * m
                                    name = struct.unpack_from('<I', buf, item)[0]
                                    struct.pack_into('<I', buf, item, swap_ref(name))
                                    swap_value(buf, item + 4)
                            else:
                                swap_value(buf, entry + esize)
                    sub += ssize
        at += size
    return bytes(buf)


def swap_xml(data):
    buf = bytearray(data)
    if struct.unpack_from('<H', buf, 0)[0] != 0x0003:
        return data
    at = struct.unpack_from('<H', buf, 2)[0]
    while at < len(buf):
        kind, hsize, size = struct.unpack_from('<HHI', buf, at)
        if kind == 0x0180:
            for k in range((size - hsize) // 4):
                ref = struct.unpack_from('<I', buf, at + hsize + 4 * k)[0]
                struct.pack_into('<I', buf, at + hsize + 4 * k, swap_ref(ref))
        elif kind == 0x0102:
            ext = at + hsize
            attr_start, attr_size, attr_count = struct.unpack_from('<HHH', buf, ext + 8)
            for k in range(attr_count):
                swap_value(buf, ext + attr_start + attr_size * k + 12)
        elif kind == 0x0104:
            swap_value(buf, at + hsize + 4)
        at += size
    return bytes(buf)


def swap_apk(path):
    tmp = path + '.tmp'
    with zipfile.ZipFile(path) as src, zipfile.ZipFile(tmp, 'w') as dst:
        for info in src.infolist():
            data = src.read(info.filename)
            if info.filename == 'resources.arsc':
                data = swap_arsc(data)
            elif info.filename.endswith('.xml'):
                data = swap_xml(data)
            dst.writestr(info, data)
    os.replace(tmp, path)


# --- R ---

def read_symbols(path):
    symbols = {}
    for line in open(path, encoding='utf-8'):
        m = re.match(r'int(\[\])? (\w+) (\w+) (.*)$', line.strip())
        if not m:
            continue
        kind, name, value = m.group(2), m.group(3), m.group(4)
        if m.group(1):
            ids = [swap_ref(int(v, 16)) for v in re.findall(r'0x[0-9a-fA-F]+', value)]
            symbols[(kind, name)] = ('int[]', ids)
        else:
            symbols[(kind, name)] = ('int', swap_ref(int(value, 0)) if kind != 'styleable' else int(value, 0))
    return symbols


def write_r(package, symbols, final, out_root):
    kinds = {}
    for (kind, name), value in sorted(symbols.items()):
        kinds.setdefault(kind, []).append((name, value))
    modifier = 'public static final' if final else 'public static'
    lines = ['package %s;' % package, '', 'public final class R {']
    for kind, entries in sorted(kinds.items()):
        lines.append('  public static final class %s {' % kind)
        for name, (type_, value) in entries:
            if type_ == 'int[]':
                lines.append('    %s int[] %s = { %s };' % (modifier, name, ', '.join('0x%08x' % v for v in value)))
            else:
                lines.append('    %s int %s = 0x%x;' % (modifier, name, value))
        lines.append('  }')
    lines.append('}')
    folder = os.path.join(out_root, *package.split('.'))
    os.makedirs(folder, exist_ok=True)
    with open(os.path.join(folder, 'R.java'), 'w', encoding='utf-8') as f:
        f.write('\n'.join(lines) + '\n')


def main():
    global PUBLIC
    PUBLIC = framework_public()
    os.makedirs(WORK, exist_ok=True)
    libs = unpack_aars()
    macros = collect_macros([res for _, _, res in libs if os.path.isdir(res)])
    res_dirs = []
    for package, _, res in libs:
        if os.path.isdir(res):
            out = res + '-aapt1'
            if not os.path.exists(out):
                rewrite_res(res, out, macros)
            res_dirs.append(out)
    gen, symbols_dir = os.path.join(WORK, 'gen'), os.path.join(WORK, 'symbols')
    for d in (gen, symbols_dir):
        shutil.rmtree(d, ignore_errors=True)
        os.makedirs(d)
    apk = os.path.join(TARGET, 'resources.ap_')
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '-M', 'src/main/AndroidManifest.xml',
           '-I', FRAMEWORK, '-S', 'src/main/res']
    for res in res_dirs:
        cmd += ['-S', res]
    if os.path.isdir('src/main/assets'):
        cmd += ['-A', 'src/main/assets']
    cmd += ['-J', gen, '-F', apk, '--output-text-symbols', symbols_dir]
    subprocess.run(cmd, check=True)
    types = dict(re.findall(r'^int (\w+) \w+ 0x7f(\w\w)', open(os.path.join(symbols_dir, 'R.txt')).read(), re.M))
    if types.get('attr') != '01' or types.get('anim') != '04':
        sys.exit('res/values/public.xml must pin attr at 0x7f01 and anim at 0x7f04 (swapped back here)')
    swap_apk(apk)
    app = read_symbols(os.path.join(symbols_dir, 'R.txt'))
    r_root = os.path.join(TARGET, 'generated-sources', 'r')
    shutil.rmtree(r_root, ignore_errors=True)
    write_r('feed.reader.app', app, True, r_root)
    packages = {}
    for package, r_txt, _ in libs:
        if package != 'feed.reader.app' and os.path.exists(r_txt):
            for key, (type_, value) in read_symbols(r_txt).items():
                fallback = ('int[]', [0] * len(value)) if type_ == 'int[]' else ('int', 0)
                packages.setdefault(package, {})[key] = app.get(key, fallback)
    for package, symbols in packages.items():
        write_r(package, symbols, False, r_root)
    config = os.path.join(TARGET, 'test-classes', 'com', 'android', 'tools')
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, 'test_config.properties'), 'w') as f:
        f.write('android_merged_manifest=%s\n' % os.path.abspath('src/main/AndroidManifest.xml'))
        f.write('android_resource_apk=%s\n' % apk)
        f.write('android_merged_assets=%s\n' % os.path.abspath('src/main/assets'))
        f.write('android_custom_package=feed.reader.app\n')


if __name__ == '__main__':
    main()
