// Stand-in for EasyImage's MediaSource.
package pl.aprilapps.easyphotopicker;

public enum MediaSource { GALLERY }
