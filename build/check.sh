#!/usr/bin/env bash
# Developer check, not part of the build: compiles all of src/main/java and stubs/libs against the
# libraries with a stand-in R made from the R.* names the code uses, so a part can be checked before
# its resources exist. Usage: build/check.sh [path-prefix ...]  (prints only errors in those paths)
set -u
cd "$(dirname "$0")/.."
[ -f target/cp.txt ] || mvn -B -q generate-sources dependency:build-classpath -Dmdep.outputFile=target/cp.txt -Dmdep.includeScope=compile >/dev/null
tmp=$(mktemp -d)
mkdir -p "$tmp/r/com/tellelor/xiucai" "$tmp/out"
python3 - "$tmp/r/com/tellelor/xiucai/R.java" <<'PY'
import re, glob, sys, collections
refs = collections.defaultdict(set)
for f in glob.glob('src/main/java/**/*.java', recursive=True) + glob.glob('stubs/libs/**/*.java', recursive=True):
    for t, n in re.findall(r'\bR\.(\w+)\.(\w+)', open(f, encoding='utf-8', errors='replace').read()):
        refs[t].add(n)
out, i = ['package com.tellelor.xiucai;', 'public final class R {'], 0x7f000000
for t, ns in sorted(refs.items()):
    out.append(' public static final class %s {' % t)
    for n in sorted(ns):
        i += 1
        out.append('  public static final int%s %s=%s;' % (('[]', n, '{1,2,3,4,5,6,7,8,9,10}') if t == 'styleable' and not re.search(r'_', n) else ('', n, i if t != 'styleable' else 0)))
    out.append(' }')
open(sys.argv[1], 'w').write('\n'.join(out + ['}']))
PY
{ find src/main/java stubs/libs -name '*.java'; echo "$tmp/r/com/tellelor/xiucai/R.java"; } > "$tmp/files"
javac -nowarn -encoding UTF-8 --release 8 -Xmaxerrs 100000 -cp "$(cat target/cp.txt):target/classes" \
    -d "$tmp/out" @"$tmp/files" > "$tmp/errs" 2>&1
if [ $# -gt 0 ]; then
    pat=$(printf '%s|' "$@"); pat="^(${pat%|})"
    awk -v pat="$pat" '/^[^ ].*\.java:[0-9]+: error:/{show = ($0 ~ pat)} show' "$tmp/errs"
else
    cat "$tmp/errs"
fi
echo "errors in all: $(grep -c ' error: ' "$tmp/errs")"
rm -rf "$tmp"
