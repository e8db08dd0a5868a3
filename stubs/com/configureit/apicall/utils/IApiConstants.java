// Stand-in for the app-builder's runtime: the progress display a local API call names.
package com.configureit.apicall.utils;

public interface IApiConstants {

    enum ProgressBarType { NONE, PROGRESS_HUD }
}
