// Stand-in for the ironSource / LevelPlay mediation SDK (com.ironsource.mediationsdk; not served here).
package com.ironsource.mediationsdk.adunit.adapter.utility;

public class AdInfo {
    private final String adUnit;
    private final String instanceName;

    public AdInfo(String adUnit, String instanceName) {
        this.adUnit = adUnit;
        this.instanceName = instanceName;
    }

}
