#!/usr/bin/env bash
# Сборка Android-части под Maven: распаковывает классы AAR, собирает ресурсы приложения и библиотек
# через Debian aapt (v1), сверяет id с R.java и пишет конфиг ресурсов для Robolectric.
# usage: android-res.sh <target dir> <framework-res.apk>
set -euo pipefail
T=$1; FW=$2
ROOT=$(cd "$(dirname "$0")/.." && pwd)
# Классы приложения собираются заново: иначе Dagger не перегенерирует фабрики, уже лежащие в classes
rm -rf "$T/classes/com/brilavik" "$T/generated-sources/kapt"
W=$T/android; rm -rf "$W"; mkdir -p "$W/res" "$W/gen" "$T/classes" "$T/test-classes"

# Атрибуты android:, которые есть в framework-res (API 29)
aapt dump resources "$FW" | sed -n 's/.*spec resource 0x0101[0-9a-f]* android:attr\/\([A-Za-z_]*\):.*/\1/p' | sort -u > "$W/fw-attrs"

unpack() { # aar, classes dir
  local d; d=$(mktemp -d); unzip -q -o "$1" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qq -o "$d/classes.jar" -d "$2" -x 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/MANIFEST.MF'
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qq -o "$j" -d "$2" -x 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/MANIFEST.MF'; done
  echo "$d"
}

pkgs=(); resargs=(-S "$ROOT/src/main/res")
for aar in "$T"/aars/main/*.aar; do
  d=$(unpack "$aar" "$T/classes")
  if [ -d "$d/res" ] && [ -s "$d/R.txt" ]; then
    n=$(basename "$aar" .aar); cp -r "$d/res" "$W/res/$n"; resargs+=(-S "$W/res/$n")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
  rm -rf "$d"
done
for aar in "$T"/aars/test/*.aar; do
  [ -f "$T/aars/main/$(basename "$aar")" ] && continue
  d=$(unpack "$aar" "$T/test-classes"); rm -rf "$d"
done

# aapt v1: <id name=x/> -> <item type="id">, и долой android:-атрибуты, которых нет в API 29
python3 - "$W/res" "$W/fw-attrs" <<'PY'
import os, re, sys
root, attrs = sys.argv[1], set(open(sys.argv[2]).read().split())
def bad(m): return m.group(1) not in attrs
for dp, _, fs in os.walk(root):
    for f in fs:
        if not f.endswith('.xml'): continue
        p = os.path.join(dp, f); s = open(p, encoding='utf-8').read(); o = s
        s = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', s)
        s = re.sub(r'<item name="android:(\w+)"[^>]*>[^<]*</item>', lambda m: '' if bad(m) else m.group(0), s)
        s = re.sub(r'<attr name="android:(\w+)"\s*/>', lambda m: '' if bad(m) else m.group(0), s)
        s = re.sub(r'\sandroid:(\w+)="[^"]*"', lambda m: '' if bad(m) else m.group(0), s)
        if s != o: open(p, 'w', encoding='utf-8').write(s)
PY
sed 's/ android:dataExtractionRules="[^"]*"//' "$ROOT/src/main/AndroidManifest.xml" > "$W/AndroidManifest.xml"

extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors -M "$W/AndroidManifest.xml" "${resargs[@]}" \
  -I "$FW" -J "$W/gen" --extra-packages "$extra" --output-text-symbols "$W" -F "$W/resources.ap_"
rm -f "$W/gen/com/brilavik/app/R.java"   # компилируется R.java из исходников

# id из R.java должны совпасть с тем, что назначил aapt
python3 - "$ROOT/src/main/java/com/brilavik/app/R.java" "$W/R.txt" <<'PY'
import re, sys
src = open(sys.argv[1]).read(); txt = open(sys.argv[2]).read()
given = {(c, n): int(v) for c, b in re.findall(r'class (\w+) \{(.*?)private', src, re.S)
         for n, v in re.findall(r'int (\w+) = (\d+);', b)}
got = {(c, n): int(v, 16) for c, n, v in re.findall(r'^int (\w+) (\w+) (0x[0-9a-f]+)$', txt, re.M)}
bad = [k for k, v in given.items() if got.get(k) != v]
if bad: sys.exit('R.java ids drift: %s' % bad)
PY

mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<P
android_merged_manifest=$W/AndroidManifest.xml
android_resource_apk=$W/resources.ap_
android_custom_package=com.brilavik.app
P
