#!/usr/bin/env bash
# Called by Maven (generate-sources) with the target folder: unpacks the AARs that
# copy-dependencies left in target/aar, puts their classes on the class paths, and runs
# Debian's aapt to make R.java for the app and its libraries and the resource apk that
# Robolectric loads.
set -euo pipefail
target=$1
aars=$target/aar
mkdir -p "$target/classes" "$target/test-classes" "$target/generated-sources/r"

unpack() { # unpack <aar folder> <classes folder>
    for aar in "$1"/*.aar; do
        [ -e "$aar" ] || continue
        dir=$aars/unpacked/$(basename "$aar" .aar)
        rm -rf "$dir" && mkdir -p "$dir"
        unzip -qo "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -e "$jar" ] && unzip -qo "$jar" -d "$2"
        done
    done
    return 0
}
unpack "$aars/main" "$target/classes"
unpack "$aars/test" "$target/test-classes"

res=() packages=()
for dir in "$aars"/unpacked/*/; do
    case "$dir" in */androidx.test*) continue ;; esac
    [ -d "$dir/res" ] && res+=(-S "$dir/res")
    package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    # the project keeps its own com/facebook/ads/R.java
    [ -n "$package" ] && [ "$package" != com.facebook.ads ] && packages+=("$package")
done

aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -A src/main/assets \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$target/generated-sources/r" -F "$target/resources.ap_" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")"
