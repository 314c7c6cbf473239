package com.sysazo.commander.commanderwindow.table;

import java.io.Serializable;

/**
 * The two ids a drag carries: the id of the running application and the id of the source table.
 */
public class Uuids implements Serializable {

    private final String appUuid;
    private final String uuid;

    public Uuids( String appUuid, String uuid ) {
        this.appUuid = appUuid;
        this.uuid = uuid;
    }

    public String getAppUuid() {
        return appUuid;
    }

    public String getUuid() {
        return uuid;
    }
}
