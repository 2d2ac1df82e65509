#!/usr/bin/env bash
# Installs (if missing), configures and starts Debian's prosody on localhost for the chat service:
# c2s on 5222 without TLS, MUC at conference.localhost, vCard, last activity, blocking, private
# storage, offline messages, carbons. Accounts are made with `prosodyctl --config $CFG register`.
# Idempotent: does nothing more when this prosody already answers on 5222.
set -euo pipefail
CFG=/etc/prosody/weldania.cfg.lua
if ! command -v prosody > /dev/null; then
  export DEBIAN_FRONTEND=noninteractive
  apt-get update -qq && apt-get install -y -qq prosody > /dev/null
fi
mkdir -p /var/lib/prosody /var/log/prosody
chown prosody:prosody /var/lib/prosody /var/log/prosody 2> /dev/null || true
cat > "$CFG" <<'EOF'
-- Written by build/prosody.sh: the local XMPP server of the chat service.
modules_enabled = { "disco"; "roster"; "saslauth"; "blocklist"; "private"; "vcard"; "lastactivity";
  "offline"; "carbons"; "ping"; "register"; "time"; "version" }
modules_disabled = { "s2s" }
c2s_require_encryption = false
allow_unencrypted_plain_auth = true
authentication = "internal_hashed"
allow_registration = false
data_path = "/var/lib/prosody"
log = { info = "/var/log/prosody/weldania.log"; error = "/var/log/prosody/weldania.err" }
VirtualHost "localhost"
Component "conference.localhost" "muc"
  restrict_room_creation = false
  muc_room_default_persistent = true
  -- Members-only rooms that show members' addresses: there prosody gives a plain member the member lists.
  muc_room_default_members_only = true
  muc_room_default_public_jids = true
EOF
up() { (exec 3<> /dev/tcp/127.0.0.1/5222) 2> /dev/null; }
if up; then
  if pgrep -f "prosody --config $CFG" > /dev/null; then echo "prosody: already running on 5222"; exit 0; fi
  # Another prosody (e.g. the package's own service with /etc/prosody/prosody.cfg.lua) holds the
  # port: stop it, this one needs the settings above.
  timeout 20 prosodyctl stop > /dev/null 2>&1 || timeout 20 service prosody stop > /dev/null 2>&1 || true
  for _ in $(seq 1 50); do up || break; sleep 0.2; done
fi
if [ "$(id -u)" = 0 ] && id prosody > /dev/null 2>&1; then RUN=(runuser -u prosody --); else RUN=(); fi
setsid "${RUN[@]}" prosody --config "$CFG" < /dev/null > /var/log/prosody/weldania.out 2>&1 &
for _ in $(seq 1 50); do
  if up; then echo "prosody: started on 5222"; exit 0; fi
  sleep 0.2
done
echo "prosody: did not start"; tail -20 /var/log/prosody/weldania.out /var/log/prosody/weldania.err 2> /dev/null; exit 1
