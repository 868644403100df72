-- Prosody for the XMPP tests: loopback only, plain SASL without TLS (Smack 3.2.1 has no SCRAM).
-- .ci/run copies this file and data/ (the test users) to a folder under /tmp and starts it from there.
data_path = "target/prosody/data"
pidfile = "prosody.pid"
log = { info = "target/prosody/prosody.log" }
interfaces = { "127.0.0.1" }
c2s_ports = { 5222 }
modules_enabled = { "roster", "saslauth", "disco", "vcard_legacy", "pep", "ping", "presence", "message", "iq" }
modules_disabled = { "s2s", "tls" }
authentication = "internal_plain"
c2s_require_encryption = false
allow_unencrypted_plain_auth = true
VirtualHost "localhost"
