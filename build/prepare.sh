#!/bin/bash
# Build step run by Maven (generate-sources): unpacks the AARs onto the class path,
# copies the sources that are in the build (all of src/main/java but build/excluded.txt)
# into target/src-built, and runs Debian's aapt to make R and target/resources.ap_.
set -e
cd "$(dirname "$0")/.."
T=${1:-target}
mkdir -p $T/classes $T/aar-x
for aar in $T/aars/*.aar; do
  [ -e "$aar" ] || continue
  name=$(basename "$aar" .aar)
  d=$T/aar-x/$name
  if [ ! -d "$d" ]; then
    mkdir -p "$d" && unzip -q -o "$aar" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$j" ] && unzip -q -o "$j" -d $T/classes
    done
    if [ -d "$d/res" ]; then
      # aapt 1 does not read three AAPT2 spellings
      find "$d/res" -name '*.xml' -path '*values*' -exec sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g; s#<attr format="[^"]*" (name="android:[^"]*")#<attr \1#g; s#(<attr name="android:[^"]*") format="[^"]*"#\1#g' {} +
      find "$d/res" -name '*.xml' -path '*layout*' -exec sed -i 's#"@id/#"@+id/#g' {} +
    fi
  fi
done

rm -rf $T/src-built && mkdir -p $T/src-built
python3 - "$T" "${2:-build/excluded.txt}" <<'PY'
import sys
import os, shutil
ex = set()
for l in open(sys.argv[2]):
    l = l.split('#')[0].strip()
    if l: ex.add(l)
for top in ('src/main/java', 'stubs/src/main/java'):
  for root, _, files in os.walk(top):
    for f in files:
        p = os.path.join(root, f)
        rel = os.path.relpath(p, top)
        if rel in ex: continue
        dst = os.path.join(sys.argv[1], 'src-built', rel)
        os.makedirs(os.path.dirname(dst), exist_ok=True)
        shutil.copy(p, dst)
PY

RES=(-S src/main/res)
PKGS=com.valmeza.android.utils
for d in $T/aar-x/*/; do
  if [ -d "$d/res" ] && [ -s "$d/R.txt" ]; then
    RES+=(-S "$d/res")
    PKGS="$PKGS:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
  fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${RES[@]}" \
  $( [ -d src/main/assets ] && echo -A src/main/assets ) \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$PKGS" -J $T/src-built -F $T/resources.ap_
