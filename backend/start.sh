#!/usr/bin/env bash
# Starts the local Parse backend: PostgreSQL 15 on 127.0.0.1:5433 (data in backend/data/pg) and
# parse-server on http://127.0.0.1:1337/parse, both in the background with logs in backend/logs,
# then seeds schema and catalogue (seed.json, idempotent). When they already run it only checks
# and seeds. backend/stop.sh stops both.
set -euo pipefail
cd "$(dirname "$0")"
BACKEND=$PWD
PGBIN=/usr/lib/postgresql/15/bin
PGPORT=5433
PGDATA=$BACKEND/data/pg
mkdir -p data logs

# PostgreSQL refuses to run as root: run its tools as the postgres user. Where that user cannot
# reach backend/data (a checkout under a private home), the data dir goes to its own home.
as_pg() { if [ "$(id -u)" = 0 ]; then su postgres -s /bin/sh -c "$*"; else sh -c "$*"; fi; }
as_pg "test -x '$BACKEND/data'" || PGDATA=/var/lib/postgresql/bachatlist-pg

if [ ! -s "$PGDATA/PG_VERSION" ]; then
  mkdir -p "$PGDATA"
  [ "$(id -u)" = 0 ] && chown postgres:postgres "$PGDATA"
  chmod 700 "$PGDATA"
  as_pg "$PGBIN/initdb -D '$PGDATA' -U postgres -A trust -E UTF8 --locale=C.UTF-8" >> logs/postgres.log
fi
if ! "$PGBIN/pg_isready" -q -h 127.0.0.1 -p $PGPORT; then
  # The server's output goes to pg_ctl's stdout, a log file this shell opens.
  as_pg "$PGBIN/pg_ctl -D '$PGDATA' -w -t 60 -o '-p $PGPORT -k /tmp -c listen_addresses=127.0.0.1' start" >> logs/postgres.log 2>&1
fi
if [ -z "$(psql -h 127.0.0.1 -p $PGPORT -U postgres -tAc "select 1 from pg_database where datname='bachatlist'")" ]; then
  psql -q -h 127.0.0.1 -p $PGPORT -U postgres -c 'create database bachatlist'
fi

health() { curl -sf http://127.0.0.1:1337/parse/health >/dev/null; }
if ! health; then
  nohup node server.js < /dev/null >> logs/parse-server.log 2>&1 &
  echo $! > data/parse-server.pid
  for _ in $(seq 120); do health && break; sleep 1; done
  health || { echo "parse-server did not answer; see backend/logs/parse-server.log" >&2; exit 1; }
fi

node seed.js
