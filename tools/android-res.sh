#!/usr/bin/env bash
# Called by exec-maven-plugin in generate-sources, after maven-dependency-plugin
# (copy-dependencies) has copied every AAR dependency to target/aars/<groupId>.<artifactId>.aar
# (compile scope) and target/test-aars/ (all scopes; those also in aars/ are skipped there).
#  0. unzips each X.aar into X/ beside it;
#  1. puts each AAR's classes.jar (and libs/*.jar) into target/classes (test AARs:
#     target/test-classes), so javac, kotlinc and Surefire all see them;
#  2. runs Debian's aapt once over src/main/res + every AAR's res/, writing R.java
#     for the app package and for every AAR package (--extra-packages), and the
#     resource APK that Robolectric loads (binary resources mode);
#  3. writes com/android/tools/test_config.properties for Robolectric.
# usage: android-res.sh <basedir> <build-dir> <app-package> <framework-res.apk>
set -euo pipefail
base=$1 target=$2 pkg=$3 framework=$4

command -v aapt >/dev/null || { echo "aapt not found: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$framework" ] || { echo "$framework not found: apt-get install android-framework-res" >&2; exit 1; }

gen=$target/generated-sources/r
apk=$target/resources.ap_
mkdir -p "$gen" "$target/classes" "$target/test-classes/com/android/tools"

# 0. unzip the AARs (again only when the .aar is newer than its folder)
for aar in "$target"/aars/*.aar "$target"/test-aars/*.aar; do
  [ -f "$aar" ] || continue
  dir=${aar%.aar}
  if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
    rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$aar" -d "$dir" && touch "$dir"
  fi
done

# 1. AAR classes onto the class path (class path = output folders, which Maven always includes)
unpack_classes() { # <aars-dir> <dest> [<skip-if-in-this-dir>]
  local dir=$1 dest=$2 skip=${3:-} jar name rc
  [ -d "$dir" ] || return 0
  for jar in "$dir"/*/classes.jar "$dir"/*/libs/*.jar; do
    [ -f "$jar" ] || continue
    name=${jar#"$dir"/}; name=${name%%/*}
    [ -n "$skip" ] && [ -d "$skip/$name" ] && continue
    # rc 11: nothing but META-INF (support-v4's classes.jar is empty); a jar with no
    # META-INF makes unzip print a harmless "caution", so its output is shown only on failure
    rc=0; out=$(unzip -qqo "$jar" -x 'META-INF/*' -d "$dest" 2>&1) || rc=$?
    [ $rc -eq 0 ] || [ $rc -eq 11 ] || { echo "$out" >&2; exit $rc; }
  done
}
unpack_classes "$target/aars" "$target/classes"
unpack_classes "$target/test-aars" "$target/test-classes" "$target/aars"

# 2. aapt: app res first (wins), then each AAR's res as an overlay
res_args=(-S "$base/src/main/res")
extra=()
for aar in "$target"/aars/*/; do   # alphabetical: on a clash between two libraries the first wins
  aar=${aar%/}
  [ -f "$aar/AndroidManifest.xml" ] || continue
  if [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ]; then
    res_args+=(-S "$aar/res")
  fi
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && [ "$p" != "$pkg" ] && extra+=("$p")
done
extra_arg=()
if [ ${#extra[@]} -gt 0 ]; then
  extra_arg=(--extra-packages "$(printf '%s\n' "${extra[@]}" | sort -u | paste -sd:)")
fi

rm -rf "$gen" && mkdir -p "$gen"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" \
  -I "$framework" \
  "${res_args[@]}" \
  --custom-package "$pkg" "${extra_arg[@]}" \
  -J "$gen" -F "$apk"

# 3. what Robolectric reads from the test class path
cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$apk
android_custom_package=$pkg
EOF
echo "android-res: R.java for $pkg + ${#extra[@]} AAR packages, resource APK $apk"
