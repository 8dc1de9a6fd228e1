#!/usr/bin/env bash
# Stops the local Parse backend that backend/start.sh started: parse-server, then PostgreSQL.
set -uo pipefail
cd "$(dirname "$0")"
PGDATA=$PWD/data/pg
[ -f "$PGDATA/postmaster.pid" ] || PGDATA=/var/lib/postgresql/bachatlist-pg
if [ -f data/parse-server.pid ]; then
  pid=$(cat data/parse-server.pid)
  kill "$pid" 2>/dev/null && while kill -0 "$pid" 2>/dev/null; do sleep 0.2; done
  rm -f data/parse-server.pid
fi
if [ -f "$PGDATA/postmaster.pid" ]; then
  if [ "$(id -u)" = 0 ]; then
    su postgres -s /bin/sh -c "/usr/lib/postgresql/15/bin/pg_ctl -D '$PGDATA' -w -m fast stop"
  else
    /usr/lib/postgresql/15/bin/pg_ctl -D "$PGDATA" -w -m fast stop
  fi
fi
