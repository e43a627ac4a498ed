// Stand-in for Fabric Loader's ModInitializer: a main entrypoint named in fabric.mod.json.
package net.fabricmc.api;

public interface ModInitializer {
    void onInitialize();
}
