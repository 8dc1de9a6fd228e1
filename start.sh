#!/usr/bin/env bash
# Starts the app as Android would, in its host Robolectric: brings the local backend up when it
# isn't running, then runs StartApp (the manifest's Application and launcher activity), which
# prints the texts on top and writes a screenshot to target/start-screen.png.
set -euo pipefail
cd "$(dirname "$0")"
bash backend/start.sh
mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
