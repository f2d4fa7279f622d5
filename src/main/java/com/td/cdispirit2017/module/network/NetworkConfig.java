/*
 * Reads the three fixed OA server addresses with their names, plus an optional custom one, from
 * SpUtil. All nine values are read once, when the object is built, and the getters only return
 * those copies. To see later changes to the settings, build a new NetworkConfig.
 */
package com.td.cdispirit2017.module.network;

import com.td.cdispirit2017.util.SpUtil;

/**
 * The OA server addresses and their names, as the network settings store them.
 */
public class NetworkConfig {
    /**
     * Field initialisers run in declaration order on each new instance, so every instance is a
     * snapshot taken at its construction.
     */
    private final String primaryAddress = SpUtil.getString("primary_address");
    private final String primaryName = SpUtil.getString("primary_name");
    private final String secondaryAddress = SpUtil.getString("secondary_address");
    private final String secondaryName = SpUtil.getString("secondary_name");
    private final String tertiaryAddress = SpUtil.getString("tertiary_address");
    private final String tertiaryName = SpUtil.getString("tertiary_name");
    /**
     * customEnabled falls back to false when the key is absent. The string keys give no default
     * here.
     */
    private final boolean customEnabled = SpUtil.getBoolean("custom_enabled", false);
    private final String customAddress = SpUtil.getString("custom_address");
    private final String customName = SpUtil.getString("custom_name");

    public String getPrimaryAddress() {
        return primaryAddress;
    }

    public String getPrimaryName() {
        return primaryName;
    }

    public String getSecondaryAddress() {
        return secondaryAddress;
    }

    public String getSecondaryName() {
        return secondaryName;
    }

    public String getTertiaryAddress() {
        return tertiaryAddress;
    }

    public String getTertiaryName() {
        return tertiaryName;
    }

    public boolean isCustomEnabled() {
        return customEnabled;
    }

    public String getCustomAddress() {
        return customAddress;
    }

    public String getCustomName() {
        return customName;
    }
}
