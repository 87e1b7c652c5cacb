#!/usr/bin/env bash
# The start: builds if needed, then boots the app under Robolectric (MainApplication, then the manifest's
# launcher activity) with the stand-in server running, and plays the game's calls of a script file.
#   ./run.sh example.calls
set -euo pipefail
cd "$(dirname "$0")"
[ $# -eq 1 ] || { echo "usage: $0 SCRIPT (one game call a line, see example.calls)" >&2; exit 2; }
script=$(realpath "$1")
stamp=target/.start-built
if [ ! -f "$stamp" ] || [ -n "$(find pom.xml build src stubs -newer "$stamp" -type f -print -quit)" ]; then
  mvn -B -o -q test-compile
  touch "$stamp"
fi
mvn -B -o -q surefire:test -Dtest=StartCommand -Dcalls="$script" -DtrimStackTrace=false
