// Stand-in for the app-builder's runtime: a screen's handle on one of its views.
package com.hiddenbrains.lib.uicontrols;

public class CITControl {

    private Object controlAsObject;
    private final String strIdText;
    private String dataSourceId;

    public CITControl(Object controlAsObject, String strIdText) {
        this.controlAsObject = controlAsObject;
        this.strIdText = strIdText;
    }

    /** The view itself. */
    public Object getControlAsObject() {
        return controlAsObject;
    }

    public void setControlAsObject(Object controlAsObject) {
        this.controlAsObject = controlAsObject;
    }

    /** The view's id name, e.g. "VIEW3". */
    public String getStrIdText() {
        return strIdText;
    }

    /** The data source whose response is being handled, or null. */
    public void setDataSourceId(String dataSourceId) {
        this.dataSourceId = dataSourceId;
    }
}
