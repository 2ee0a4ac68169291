#!/usr/bin/env bash
# Stand-in for the application's own modules: writes into the given folder (default modulos/) a
# Level 0 bundle with a manifest only and a Level 1 bundle that registers FLogin and FPrincipal.
# Needs the launcher built first (mvn package copies Felix to target/lib).
set -e
stubs=$(cd "$(dirname "$0")" && pwd)
out=${1:-modulos}
tmp=$(mktemp -d)
trap 'rm -rf "$tmp"' EXIT
mkdir -p "$out" "$tmp/classes" "$tmp/empty"
javac --release 8 -d "$tmp/classes" -cp "$stubs"/../target/lib/org.apache.felix.framework-*.jar \
    "$stubs"/jalralio/jalralio/gui/*.java
printf '%s\n' 'Bundle-ManifestVersion: 2' 'Bundle-SymbolicName: jalralio.stub.review' 'Level: 0' > "$tmp/review.mf"
printf '%s\n' 'Bundle-ManifestVersion: 2' 'Bundle-SymbolicName: jalralio.stub.gui' \
    'Bundle-Activator: jalralio.jalralio.gui.Activator' 'Import-Package: javax.swing,org.osgi.framework' \
    'Level: 1' > "$tmp/gui.mf"
jar cfm "$tmp/jalralio-review.jar" "$tmp/review.mf" -C "$tmp/empty" .
jar cfm "$tmp/jalralio-gui.jar" "$tmp/gui.mf" -C "$tmp/classes" .
# Copied over the old files in place, so a running -jalralioRebel launcher sees them modified.
cp "$tmp"/*.jar "$out"/
