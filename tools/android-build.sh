#!/usr/bin/env bash
# Run by Maven (generate-sources): unpacks every AAR onto the class path and runs Debian's aapt
# over the app's res and every AAR's res, writing the R classes and target/resources.ap_.
set -euo pipefail
cd "$(dirname "$0")/.."
T=${1:-target}
FW=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/classes $T/test-classes $T/aar $T/generated-sources/r

cp_list() { local s=""; [ -f "$1" ] && s=$(cat "$1"); tr ':' '\n' <<<"$s" | grep -v '^$' || true; }

unpack() { # aar, classes dir
  local aar=$1 out=$2 name d
  name=$(basename "$aar" .aar); d=$T/aar/$name
  if [ ! -d "$d" ]; then mkdir -p "$d"; unzip -q -o "$aar" -d "$d"; fi
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -d "$out"; done
  echo "$d"
}

RES_ARGS=() PKGS=(com.velratix.ryim com.kd.easybarrage)
for aar in $(cp_list $T/aar-main.txt); do
  d=$(unpack "$aar" $T/classes)
  if [ -d "$d/res" ]; then
    if [ ! -f "$d/.fixed" ]; then
      # aapt 1 reads <item type="id"> only, and refuses a format on an android: attr inside a styleable
      find "$d/res" -path '*values*' -name '*.xml' -print0 | xargs -0 -r sed -i -E \
        -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
        -e 's#(<attr name="android:[A-Za-z_]+")[[:space:]]+format="[^"]*"#\1#g' \
        -e 's#<attr format="[^"]*" (name="android:[A-Za-z_]+")#<attr \1#g'
      touch "$d/.fixed"
    fi
    RES_ARGS+=(-S "$d/res")
  fi
  if [ -s "$d/R.txt" ]; then PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"); fi
done
for aar in $(cp_list $T/aar-test.txt); do unpack "$aar" $T/test-classes >/dev/null; done
rm -rf $T/classes/module-info.class $T/classes/META-INF/MANIFEST.MF $T/classes/META-INF/versions

# Ids that AAR layouts use as @id before any @+id: declare them all in one last values folder.
IDS=$T/aar-ids/res/values; mkdir -p $IDS
{ echo '<resources>'; cat $T/aar/*/R.txt 2>/dev/null | awk '$2=="id"{print $3}' | sort -u |
  sed 's#.*#  <item type="id" name="&"/>#'; echo '</resources>'; } > $IDS/ids.xml

# Framework attrs newer than framework-res.apk (API 29), at their real ids from android-all.
EXTRA=$T/android-extra
if [ ! -f $EXTRA/extra.apk ]; then
  mkdir -p $EXTRA/res/values
  aapt dump resources $FW | grep -oE 'android:\^?attr(-private)?/[A-Za-z_]+' | sed 's#.*/##' | sort -u > $EXTRA/known.txt
  { echo '<resources>'
    javap -constants -cp "$(cat $T/android-all.txt)" 'android.R$attr' |
      sed -n 's/.*public static final int \([A-Za-z_]*\) = \([0-9]*\);/\1 \2/p' |
      while read -r n v; do
        if [ "$v" -gt 16844294 ] && ! grep -qx "$n" $EXTRA/known.txt; then printf '  <attr name="%s"/>\n  <public type="attr" name="%s" id="0x%08x"/>\n' "$n" "$n" "$v"; fi
      done
    echo '</resources>'; } > $EXTRA/res/values/public.xml
  echo '<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>' > $EXTRA/AndroidManifest.xml
  aapt package -f -x -M $EXTRA/AndroidManifest.xml -S $EXTRA/res -I $FW -F $EXTRA/extra.apk >/dev/null
fi

rm -f $T/resources.ap_
ASSETS=(); [ -d src/main/assets ] && ASSETS=(-A src/main/assets)
EXTRA_PKGS=$(printf '%s\n' "${PKGS[@]}" | grep -v '^com.telvenix.shuoshuosousou$' | sort -u | paste -sd:)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${RES_ARGS[@]}" -S $T/aar-ids/res \
  "${ASSETS[@]}" -I $FW -I $EXTRA/extra.apk -J $T/generated-sources/r --extra-packages "$EXTRA_PKGS" \
  -F $T/resources.ap_ 2>&1 | grep -v -e 'ResTable_typeSpec entry count inconsistent' -e 'beyond type entryCount' || true
[ -f $T/resources.ap_ ] || { echo "aapt failed" >&2; exit 1; }
