/*
 * Response model that carries a list of CallRecord entries, stored under the field name dialogs
 * rather than a name matching the type.
 */
package com.app.model.protocol;

import com.app.model.protocol.bean.CallRecord;

import java.util.List;

public class CallRecordListP extends CoreListProtocol{
    private List<CallRecord> dialogs;

    public List<CallRecord> getDialogs() {
        return dialogs;
    }

    public void setDialogs(List<CallRecord> dialogs) {
        this.dialogs = dialogs;
    }
}
