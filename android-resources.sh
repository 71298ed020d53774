#!/usr/bin/env bash
# Run by Maven in generate-sources: unzips the AARs that dependency:copy-dependencies left in
# target/aars, puts their classes on the class paths, and runs Debian's aapt v1 over the app's and
# the libraries' resources, for R.java and the resources.ap_ that Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")"
t=target
rm -rf $t/aar $t/generated-sources/r
mkdir -p $t/aar $t/generated-sources/r $t/classes $t/test-classes/com/android/tools

res=() packages=()
for aar in $t/aars/main/*.aar $t/aars/test/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$t/aar/$name
    [ -d "$dir" ] && continue
    unzip -q -o "$aar" -d "$dir"
    case "$aar" in */test/*) classes=$t/test-classes ;; *) classes=$t/classes ;; esac
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$classes"
    # The support library is there for javac alone; its resources clash with AndroidX.
    case "$aar" in */test/*|*/support-fragment-*) continue ;; esac
    if [ -d "$dir/res" ]; then
        # aapt v1 rejects three forms that aapt2 accepts.
        find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i \
            -e 's/<id name=/<item type="id" name=/g' \
            -e 's/\(<attr name="android:[^"]*"\) format="[^"]*"/\1/g' \
            -e 's/<attr format="[^"]*" \(name="android:\)/<attr \1/g' {} +
        find "$dir/res" -path '*/layout*' -name '*.xml' -exec sed -i 's/"@id\//"@+id\//g' {} +
        res+=(-S "$dir/res")
    fi
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
done

extra=$(IFS=:; echo "${packages[*]}")
if ! out=$(aapt package -f -m --auto-add-overlay -J $t/generated-sources/r -M src/main/AndroidManifest.xml \
        -S src/main/res "${res[@]}" -A src/main/assets \
        -I /usr/share/android-framework-res/framework-res.apk \
        --extra-packages "$extra" -F $t/resources.ap_ 2>&1); then
    echo "$out" >&2
    exit 1
fi

cat > $t/test-classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/resources.ap_
android_custom_package=com.jalvovia.metromangz
EOF
