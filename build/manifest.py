#!/usr/bin/env python3
"""Developer helper, not part of the build: lists every activity class in src/main/java and stubs/libs
(classes that extend an Activity type), to keep src/main/AndroidManifest.xml complete."""
import re, glob
ACT = re.compile(r'class\s+(\w+)\s+extends\s+(BaseActivity2?|AppCompatActivity|Activity|FragmentActivity)\b')
for f in sorted(glob.glob('src/main/java/**/*.java', recursive=True) + glob.glob('stubs/libs/**/*.java', recursive=True)):
    s = open(f, encoding='utf-8').read()
    m = ACT.search(s)
    pkg = re.search(r'^package\s+([\w.]+);', s, re.M)
    if m and 'abstract class' not in s[:m.end()] and pkg:
        print(pkg.group(1) + '.' + m.group(1))
