#!/usr/bin/env bash
# Android build steps Maven has no plugin for here: unpacks the AARs that the dependency plugin
# copied, puts their classes.jar on the class paths and runs Debian's aapt over the app's res/ and
# the libraries' res/ to make the R classes and resources.ap_ (see shared/ANDROID-BUILD.md).
# Usage: android.sh <aar dir> <R source dir> <target dir>
set -euo pipefail
aars=$1 gen=$2 target=$3
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$gen" "$target/classes" "$target/aar-test-classes"

unpack() { # <aar> <classes dir>
    local dir=${1%.aar}
    rm -rf "$dir" && mkdir -p "$dir" && unzip -q -o "$1" -d "$dir"
    if [ -f "$dir/classes.jar" ]; then unzip -q -o "$dir/classes.jar" -d "$2"; fi
}
for aar in "$aars"/main/*.aar; do unpack "$aar" "$target/classes"; done
for aar in "$aars"/test/*.aar; do unpack "$aar" "$target/aar-test-classes"; done

res_args=() packages=()
for dir in "$aars"/main/*/; do
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then res_args+=(-S "$dir/res"); fi
    if [ -s "$dir/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
    -I "$framework" -J "$gen" -F "$target/resources.ap_" --extra-packages "$extra"
