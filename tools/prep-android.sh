#!/usr/bin/env bash
# Runs at Maven's generate-sources phase, after maven-dependency-plugin has copied
# every AAR to target/aar-files/.
#  0. unzip each AAR into target/aars/<groupId.artifactId-version>/
#  1. classes.jar (+ libs/*.jar) of every AAR -> target/classes (so kotlinc and surefire see them)
#  2. aapt (Debian, v1) links src/main/res + every AAR's res/ against framework-res.apk:
#       target/android/resources.ap_  (binary resources + manifest, read by Robolectric)
#       target/android/gen/**/R.java  (app package + every AAR package, same ids), javac -> target/classes
set -euo pipefail
cd "$(dirname "$0")/.."
T=${1:-target}
AARS=$T/aars
FW=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
command -v aapt >/dev/null || { echo "aapt not found: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FW" ] || { echo "$FW not found: apt-get install -y android-framework-res" >&2; exit 1; }

rm -rf $T/android $AARS && mkdir -p $T/classes $T/android/gen $T/android/res $AARS
for f in $T/aar-files/*.aar; do
  n=$(basename "$f" .aar); mkdir -p "$AARS/$n"; unzip -qo "$f" -d "$AARS/$n"
done
resargs=(-S src/main/res)
pkgs=()
for d in "$AARS"/*/; do
  name=$(basename "$d")
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $T/classes
  if [ -d "$d/libs" ]; then for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d $T/classes; done; fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  if [ -s "$d/R.txt" ] && [ -n "$pkg" ]; then pkgs+=("$pkg"); fi
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    # copy and adapt for aapt v1: drop attrs the API-29 framework-res.apk lacks (android:lStar),
    # rewrite aapt2-only <id name="x"/> as <item name="x" type="id"/>
    cp -r "$d/res" "$T/android/res/$name"
    # framework-res.apk is API 29: resources for API 30+ name platform values it lacks
    find "$T/android/res/$name" -maxdepth 1 -type d -regex '.*-v\(3[0-9]\)$' -exec rm -rf {} +
    find "$T/android/res/$name" -path '*/values*/*.xml' -print0 | xargs -0 -r sed -i -E \
      -e '/<attr name="android:lStar"[^>]*\/>/d' \
      -e 's#<id name="([^"]*)"[[:space:]]*/>#<item name="\1" type="id"/>#g'
    resargs+=(-S "$T/android/res/$name")
  fi
done
# de-duplicate package names
mapfile -t pkgs < <(printf '%s\n' "${pkgs[@]}" | sort -u)
extra=$(IFS=:; echo "${pkgs[*]}")
echo "prep-android: ${#pkgs[@]} library R packages, $(( ${#resargs[@]} / 2 )) res dirs"

# framework-res.apk (API 29) lacks the API 34 service type "specialUse": aapt links a copy without
# it; Robolectric reads src/main/AndroidManifest.xml itself
sed 's/ android:foregroundServiceType="specialUse"//' src/main/AndroidManifest.xml > $T/android/AndroidManifest.xml
aapt package -f -m --auto-add-overlay \
  -M $T/android/AndroidManifest.xml -I "$FW" "${resargs[@]}" \
  -J $T/android/gen -F $T/android/resources.ap_ \
  --extra-packages "$extra" --min-sdk-version 26 --target-sdk-version 35

# androidx.core reads R.styleable.ColorStateListItem_android_lStar (attr dropped above): alias it
grep -rlZ 'int ColorStateListItem_lStar' $T/android/gen | xargs -0 -r sed -i \
  's#\(public static final int ColorStateListItem_lStar\)=\?\(.*\);#&\n        public static final int ColorStateListItem_android_lStar = ColorStateListItem_lStar;#'
javac -nowarn --release 11 -d $T/classes $(find $T/android/gen -name '*.java')
echo "prep-android: wrote $T/android/resources.ap_ and R classes"
