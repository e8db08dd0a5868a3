// Stand-in for the app-builder's runtime: the tags screens pass to the framework's calls.
package com.hiddenbrains.lib.utils.common;

public class ConfigTags {

    /** Where getStringValueFromType reads a value from. */
    public enum SOURCE_TYPE { SESSION, DEVICE, RESPONSE, CURRENTPAGE }

    /** What changeObjectProperty changes. */
    public enum PROPERTY_TYPE { VALUE, HIDDEN, HBDATA }

    /** The event a local API call is made from. */
    public enum CONTROL_EVENTS { LOAD, CLICK }

    /** What changeSidePanelProperties does. */
    public enum SidePanelProperty { LEFT_PANEL_SHOW, CHANGE_CENTER_PANEL }
}
