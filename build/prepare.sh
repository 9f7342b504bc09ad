#!/usr/bin/env bash
# Build step (run by the pom in generate-sources): puts the AARs' classes on the class paths,
# jetifies the one AAR built on the old support library, links the resources with aapt2
# (library and app R classes, pinned ids) and tells Robolectric where they are.
# Args: project dir, target dir, jetifier class path.
set -euo pipefail
base=$1; target=$2; jetifier_cp=$3
framework=/usr/share/android-framework-res/framework-res.apk
aars=$target/aars
rm -rf "$aars" "$target/generated-sources/r"
mkdir -p "$aars" "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r"

unpack() { # aar, dir, classes dir
    mkdir -p "$2"; unzip -qo "$1" -d "$2"
    for jar in "$2"/classes.jar "$2"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$3"
    done
    return 0
}

res_zips=(); packages=()
for aar in $(tr ':' '\n' < "$target/aar-main.txt"); do
    name=$(basename "$aar" .aar)
    if [[ $name == refresh-layout-kernel-* ]]; then
        java -cp "$jetifier_cp" "$base/build/Jetify.java" "$aar" "$aars/$name-jetified.aar"
        aar=$aars/$name-jetified.aar
    fi
    unpack "$aar" "$aars/$name" "$target/classes"
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aars/$name/AndroidManifest.xml" | head -1)")
    if [ -d "$aars/$name/res" ] && [ -n "$(ls -A "$aars/$name/res")" ]; then
        aapt2 compile --dir "$aars/$name/res" -o "$aars/$name-res.zip"
        res_zips=("$aars/$name-res.zip" "${res_zips[@]}")
    fi
done
for aar in $(tr ':' '\n' < "$target/aar-test.txt"); do
    grep -qF "$aar" <(tr ':' '\n' < "$target/aar-main.txt") || unpack "$aar" "$aars/test-$(basename "$aar" .aar)" "$target/test-classes"
done

aapt2 compile --dir "$base/src/main/res" -o "$aars/app-res.zip"
links=()
for zip in "${res_zips[@]}"; do links+=(-R "$zip"); done
aapt2 link -I "$framework" --manifest "$base/src/main/AndroidManifest.xml" --auto-add-overlay \
    "${links[@]}" -R "$aars/app-res.zip" --stable-ids "$base/build/stable-ids.txt" \
    --java "$target/generated-sources/r" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" -o "$target/resources.ap_"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.belranex.themestore
PROPS
