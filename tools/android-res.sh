#!/bin/bash
# Android resources and AAR classes for a plain-Maven build, with Debian's aapt (aapt 1).
#
#   android-res.sh BASEDIR BUILDDIR APP_PACKAGE
#
# Reads  BASEDIR/src/main/AndroidManifest.xml, BASEDIR/src/main/res,
#        BASEDIR/src/test/res (optional: test-only overrides, highest priority),
#        BUILDDIR/aar/*.aar   (copied there by maven-dependency-plugin:copy-dependencies)
# Writes BUILDDIR/aar/<name>/            each AAR unzipped (classes.jar, res/, R.txt, manifest)
#        BUILDDIR/aar-res/<name>/        its res/, patched for aapt 1
#        BUILDDIR/generated-sources/r/   R.java of the app (final ids) and, for every AAR
#                                        package, an R.java holding just the symbols of the
#                                        AAR's R.txt, with the app's ids
#        BUILDDIR/app.ap_                resource APK (resources.arsc + compiled XML)
#        BUILDDIR/classes/               classes of every AAR (classes.jar, libs/*.jar): Maven
#                                        puts no AAR on a class path, and a system-scope path
#                                        would have to exist before the build starts
#        BUILDDIR/test-classes/com/android/tools/test_config.properties   (Robolectric)
# Needs  bash, sed, awk, unzip, aapt, /usr/share/android-framework-res/framework-res.apk
#        (Debian: apt-get install aapt android-framework-res unzip)
# Adapted from the shared build recipe.
set -euo pipefail
BASE=$(cd "$1" && pwd); OUT=$2; PKG=$3
mkdir -p "$OUT"; OUT=$(cd "$OUT" && pwd)
AAPT=${AAPT:-aapt}
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
MANIFEST=$BASE/src/main/AndroidManifest.xml
command -v "$AAPT" >/dev/null || { echo "aapt not found: apt-get install aapt" >&2; exit 1; }
command -v unzip >/dev/null || { echo "unzip not found: apt-get install unzip" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "missing $FRAMEWORK: apt-get install android-framework-res" >&2; exit 1; }

# 0. nothing to do when no input changed since the last run
STAMP=$OUT/android-res.stamp
if [ -f "$STAMP" ] && [ -f "$OUT/app.ap_" ] && [ -f "$OUT/test-classes/com/android/tools/test_config.properties" ] \
   && [ -z "$(find "$MANIFEST" "$BASE/src/main/res" "$BASE/src/test/res" "$OUT"/aar/*.aar "$0" \
                   -newer "$STAMP" 2>/dev/null | head -1)" ]; then
  exit 0
fi
rm -f "$STAMP"

# 1. unzip each AAR once into BUILDDIR/aar/<groupId>.<artifactId>-<version>/
for a in "$OUT"/aar/*.aar; do
  [ -f "$a" ] || continue
  d=${a%.aar}
  [ -d "$d" ] && [ "$d" -nt "$a" ] && continue
  rm -rf "$d"; mkdir -p "$d"
  unzip -qo "$a" -d "$d" 'classes.jar' 'AndroidManifest.xml' 'R.txt' 'res/*' 'assets/*' 'libs/*' \
    2>/dev/null || [ $? -eq 11 ]          # 11 = some of the patterns matched nothing
done

# 2. copy every AAR's res/ and patch what aapt 1 cannot read:
#    <id name="x"/>                       -> <item type="id" name="x"/>  (no <id> tag in aapt 1)
#    <attr format="..." name="android:x"> -> <attr name="android:x">    ("already defined")
#    "@id/x" in layouts (forward refs)    -> "@+id/x"                   ("No resource found")
#    <dimen name="x">30%</dimen>          -> <item type="dimen" format="fraction">
#                                            ("Fraction types not allowed"; material 1.6.0)
#    res/*-v30 ... res/*-v39 folders      -> dropped: they name framework resources newer
#                                            than API 29 (@android:color/system_neutral1_*, in
#                                            material 1.6.0's values-v31); the unqualified
#                                            resources are used instead, on every SDK
RES=$OUT/aar-res; GEN=$OUT/generated-sources/r
rm -rf "$RES" "$GEN"; mkdir -p "$RES" "$GEN"
resargs=(); olddirs=(); rtxt=()
for d in "$OUT"/aar/*/; do
  d=${d%/}; n=$(basename "$d")
  [ -f "$d/AndroidManifest.xml" ] || continue
  p=$(tr '\n\r\t' '   ' < "$d/AndroidManifest.xml" | sed -n 's/.*<manifest[^>]*[[:space:]]package="\([^"]*\)".*/\1/p')
  [ -n "$p" ] && [ -s "$d/R.txt" ] && rtxt+=("pkg=$p" "$d/R.txt")
  [ -d "$d/res" ] || continue
  cp -r "$d/res" "$RES/$n"
  find "$RES/$n" -mindepth 1 -maxdepth 1 -type d -regex '.*-v3[0-9]\(-.*\)?' -exec rm -rf {} +
  find "$RES/$n" -path '*/values*' -name '*.xml' -exec sed -i -E \
      -e 's#<dimen name="([^"]+)">([-0-9.]+%p?)</dimen>#<item name="\1" type="dimen" format="fraction">\2</item>#g' \
      -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' {} +
  find "$RES/$n" -name '*.xml' ! -path '*/values*' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
  # the old support library repeats AndroidX's resources under the same names: see 3b
  case $n in com.android.support.*|android.arch.*) olddirs+=("$RES/$n") ;; *) resargs+=(-S "$RES/$n") ;; esac
done

# 3. aapt 1: resource table + app R.java + R.txt (all symbols with their final ids)
#    ANDROID_R_MODE=extra-packages: let aapt write a full R.java for every AAR package
#    instead of step 4 (works too, but ~2 MB of R.java per package: javac +15 s, ~2 GB RSS)
testres=(); [ -d "$BASE/src/test/res" ] && testres=(-S "$BASE/src/test/res")
extra=()
if [ "${ANDROID_R_MODE:-rtxt}" = extra-packages ]; then
  pk=$(for ((i = 0; i < ${#rtxt[@]}; i += 2)); do echo "${rtxt[i]#pkg=}"; done | grep -vx "$PKG" | sort -u | paste -sd: -)
  [ -n "$pk" ] && extra=(--extra-packages "$pk")
  rtxt=()
fi
link() {
  "$AAPT" package -f -m --auto-add-overlay \
    -M "$MANIFEST" -I "$FRAMEWORK" \
    ${testres[@]+"${testres[@]}"} -S "$BASE/src/main/res" ${resargs[@]+"${resargs[@]}"} \
    ${extra[@]+"${extra[@]}"} -J "$GEN" --output-text-symbols "$OUT" -F "$OUT/app.ap_"
}
link

# 3b. the old support library's own resources, which its classes read through its R (such as
#     abc_text_select_handle_*): AndroidX's win where both define a name, so of the support
#     library's res only what this first table lacks is kept (its styles, attrs and styleables
#     all stand in AndroidX under the same names; aapt 1 refuses their enum attrs twice)
if [ ${#olddirs[@]} -gt 0 ]; then
  readhave='BEGIN { while ((getline l < have) > 0) { split(l, a, " "); h[a[2] " " a[3]] } }'
  find "${olddirs[@]}" -type f ! -path '*/values*' | awk -v have="$OUT/R.txt" "$readhave"'
    { n = split($0, p, "/"); t = p[n - 1]; sub(/-.*/, "", t); b = p[n]; sub(/\..*/, "", b)
      if ((t " " b) in h) print }' | while IFS= read -r f; do rm -f "$f"; done
  find "${olddirs[@]}" -type f -path '*/values*/*.xml' -print0 | xargs -0 awk -v have="$OUT/R.txt" "$readhave"'
    FNR == 1 { if (out) close(out); out = FILENAME ".kept" }
    /^<\?xml|^<resources|^<\/resources>/ { print > out; next }
    /^    <(string|bool|color|dimen|integer|drawable|item) .*name="/ && /(\/>|<\/[a-z]+>)[[:space:]]*$/ {
      t = substr($0, 6); sub(/ .*/, "", t)
      if (t == "item") { if (!index($0, " type=\"")) next; t = substr($0, index($0, " type=\"") + 7); sub(/".*/, "", t) }
      n = substr($0, index($0, "name=\"") + 6); sub(/".*/, "", n)
      if (!((t " " n) in h)) print > out }'
  find "${olddirs[@]}" -name '*.kept' | while IFS= read -r f; do mv "$f" "${f%.kept}"; done
  for d in "${olddirs[@]}"; do resargs+=(-S "$d"); done
  link
fi

# 4. one R.java per AAR package, with the symbols of its R.txt and the ids of the app
#    (what --extra-packages does, but without 2 MB of R.java per package)
if [ ${#rtxt[@]} -gt 0 ]; then
awk -v gen="$GEN" -v app="$PKG" '
  FNR == 1 { nfile++ }
  nfile == 1 { v = $0; sub(/^[^ ]+ [^ ]+ [^ ]+ /, "", v); val[$2 " " $3] = v; next }
  pkg == app { next }
  {
    k = $2 " " $3
    if ((pkg, k) in seen) next
    seen[pkg, k] = 1
    if (!(k in val)) { missing++; next }
    v = val[k]
    body[pkg, $2] = body[pkg, $2] "    public static final " $1 " " $3 " = " v ";\n"
    if (!((pkg, $2) in hastype)) { hastype[pkg, $2] = 1; types[pkg] = types[pkg] " " $2 }
    pkgs[pkg] = 1
  }
  END {
    for (p in pkgs) {
      dir = gen "/" p; gsub(/\./, "/", dir); system("mkdir -p \"" dir "\"")
      f = dir "/R.java"
      print "package " p ";\n\npublic final class R {" > f
      n = split(types[p], ts, " ")
      for (i = 1; i <= n; i++) {
        print "  public static final class " ts[i] " {" > f
        printf "%s", body[p, ts[i]] > f
        print "  }" > f
      }
      print "}" > f; close(f)
    }
    # left out: symbols of older library versions carried in some R.txt (material-dialogs,
    # materialedittext, ...) that no resource defines; no AAR class reads one (checked with javap)
    if (missing) print "android-res.sh: " missing " R.txt symbols of AARs are not in the resource table (left out)" > "/dev/stderr"
  }' "$OUT/R.txt" "${rtxt[@]}"
fi

# 5. AAR classes -> target/classes (on the compile and the test class path)
mkdir -p "$OUT/classes"
for j in "$OUT"/aar/*/classes.jar "$OUT"/aar/*/libs/*.jar; do
  [ -f "$j" ] || continue
  unzip -qo "$j" -d "$OUT/classes"
done

# 6. Robolectric (binary resources mode) reads this from the test class path
cfg=$OUT/test-classes/com/android/tools
mkdir -p "$cfg"
cat > "$cfg/test_config.properties" <<PROPS
android_merged_manifest=$MANIFEST
android_resource_apk=$OUT/app.ap_
android_custom_package=$PKG
PROPS
touch "$STAMP"
