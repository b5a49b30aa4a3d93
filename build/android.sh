#!/usr/bin/env bash
# Puts the AARs that Maven copied onto the class paths and makes R with Debian's aapt.
# Usage: android.sh TARGET_DIR GENERATED_SOURCES_DIR (run by Maven in generate-sources)
set -euo pipefail
shopt -s nullglob
target=$1
gen=$2
root=$(cd "$(dirname "$0")/.." && pwd)
work=$target/aar-unpacked
rm -rf "$work" "$gen"
mkdir -p "$work" "$gen"

res=(-S "$root/src/main/res")
packages=()
for kind in main test; do
    jars=()
    for aar in "$target/aars/$kind"/*.aar; do
        dir=$work/$(basename "$aar" .aar)
        unzip -qo "$aar" -d "$dir"
        jars+=("$dir/classes.jar")
        jars+=("$dir"/libs/*.jar)
        [ "$kind" = main ] || continue
        [ -n "$(ls -A "$dir/res" 2>/dev/null)" ] && res+=(-S "$dir/res")
        package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")
        if unzip -p "$dir/classes.jar" | grep -a "${package//.//}/R\\$" >/dev/null; then
            packages+=("$package")
        fi
    done
    classes=$target/classes
    [ "$kind" = test ] && classes=$target/test-classes
    mkdir -p "$classes"
    java -cp "$target/tools/*" "$root/build/Remap.java" "$classes" "${jars[@]}"
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M "$root/src/main/AndroidManifest.xml" \
    -I /usr/share/android-framework-res/framework-res.apk "${res[@]}" \
    -J "$gen" --extra-packages "$extra" -F "$target/resources.ap_"
