// Stand-in for EasyImage's ChooserType.
package pl.aprilapps.easyphotopicker;

public enum ChooserType { CAMERA_AND_GALLERY }
