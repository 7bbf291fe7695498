#!/usr/bin/env bash
# Starts PostgreSQL on localhost:5432 with trust authentication and creates the database `backend`.
# The cluster is made once in $PGDATA (outside the work tree); a running server is left alone.
set -e
if ! ls /usr/lib/postgresql/*/bin/initdb >/dev/null 2>&1; then
    apt-get update -qq && DEBIAN_FRONTEND=noninteractive apt-get install -y -qq postgresql >/dev/null
    service postgresql stop >/dev/null 2>&1 || true
fi
BIN=$(ls -d /usr/lib/postgresql/*/bin | sort -V | tail -n 1)
PGDATA=${PGDATA:-/tmp/backend-pgdata}
as_db() {
    if [ "$(id -u)" = 0 ]; then runuser -u postgres -- "$@"; else "$@"; fi
}
if ! pg_isready -q -h localhost -p 5432; then
    if [ ! -f "$PGDATA/PG_VERSION" ]; then
        mkdir -p "$PGDATA"
        if [ "$(id -u)" = 0 ]; then chown postgres "$PGDATA"; fi
        as_db "$BIN/initdb" -D "$PGDATA" -U postgres --auth=trust >/dev/null
    fi
    as_db "$BIN/pg_ctl" -s -w -D "$PGDATA" -l "$PGDATA/server.log" \
        -o "-p 5432 -h localhost -k $PGDATA" start
fi
if ! psql -h localhost -U postgres -tAc "SELECT 1 FROM pg_database WHERE datname = 'backend'" | grep -q 1; then
    psql -h localhost -U postgres -qc "CREATE DATABASE backend"
fi
