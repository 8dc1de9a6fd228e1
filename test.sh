#!/usr/bin/env bash
# Starts the local Parse backend (PostgreSQL + parse-server, seeded), then builds the app and runs
# its tests under Robolectric.
set -euo pipefail
cd "$(dirname "$0")"
bash backend/start.sh
mvn -B test
