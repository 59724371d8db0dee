#!/usr/bin/env bash
# Android resource step of the Maven build (exec-maven-plugin, generate-sources):
#  1. unpacks every AAR copied to target/aar-files and puts its classes.jar (and libs/*.jar)
#     into target/classes, so javac (main + test) and surefire see them;
#  2. unpacks viewpagerindicator's apklib: its sources to target/generated-sources/apklib, its res/ to aapt;
#  3. runs Debian's aapt over src/main/res + the libraries' res: R.java for com.qualetec and every
#     library package, and the binary resource apk Robolectric loads (test_config.properties).
# Usage: android-res.sh <basedir> <project.build.directory>
set -euo pipefail
BASE=${1:-.}
OUT=${2:-$BASE/target}
AAPT=${AAPT:-aapt}
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
AARS=$OUT/aar
GEN=$OUT/generated-sources/r
APKLIB=$OUT/apklib
AND=$OUT/android
CLASSES=$OUT/classes

if ! command -v "$AAPT" >/dev/null || [ ! -f "$FRAMEWORK_RES" ]; then
  echo "android-res.sh: needs Debian's aapt and android-framework-res (apt-get install aapt android-framework-res)" >&2
  exit 1
fi

rm -rf "$GEN" "$AND" "$AARS" "$APKLIB/unpacked" "$OUT/generated-sources/apklib"
mkdir -p "$GEN" "$AND" "$CLASSES" "$AARS" "$APKLIB/unpacked" "$OUT/generated-sources/apklib"
for f in "$OUT"/aar-files/*.aar; do
  [ -f "$f" ] || continue
  unzip -qo "$f" -d "$AARS/$(basename "$f" .aar)"
done

resdirs=()
packages=(com.telnorio.calendarview com.viewpagerindicator)
for d in "$AARS"/*/; do
  d=${d%/}
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -qqo "$j" -d "$CLASSES"
  done
  # androidx AARs (brought by firebase/play-services) hold the same resources as the support
  # AARs under the same names: their R classes are generated, their res/ is left to the support ones
  if [[ $(basename "$d") != androidx.* ]] && [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    resdirs+=(-S "$d/res")
  fi
  if [ -s "$d/R.txt" ]; then
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$p" ] && packages+=("$p")
  fi
done

for f in "$APKLIB"/*.apklib; do
  [ -f "$f" ] || continue
  unzip -qo "$f" -d "$APKLIB/unpacked"
  cp -r "$APKLIB/unpacked/src/." "$OUT/generated-sources/apklib/"
  # written against an older android.jar: LinearLayout now has this method as protected
  sed -i 's/private boolean hasDividerBeforeChildAt/protected boolean hasDividerBeforeChildAt/' \
    "$OUT/generated-sources/apklib/com/viewpagerindicator/IcsLinearLayout.java"
  resdirs+=(-S "$APKLIB/unpacked/res")
done
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)

cp "$BASE/src/main/AndroidManifest.xml" "$AND/AndroidManifest.xml"
mkdir -p "$BASE/src/main/res"
assets=()
[ -d "$BASE/src/main/assets" ] && assets=(-A "$BASE/src/main/assets")

"$AAPT" package -f -m --auto-add-overlay \
  -M "$AND/AndroidManifest.xml" \
  -I "$FRAMEWORK_RES" \
  -S "$BASE/src/main/res" "${resdirs[@]}" \
  "${assets[@]}" \
  --extra-packages "$extra" \
  -J "$GEN" \
  -F "$AND/resources.ap_"
echo "android-res.sh: R for com.qualetec and $(echo "$extra" | tr ':' '\n' | wc -l) library packages; $(( ${#resdirs[@]} / 2 )) library res dirs"
