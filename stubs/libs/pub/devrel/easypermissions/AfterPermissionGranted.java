// Stand-in for pub.devrel.easypermissions.AfterPermissionGranted (EasyPermissions), written from
// the app's use on FragmentMenu.getPermiss: marks the method EasyPermissions.onRequestPermissionsResult
// runs again once every permission asked with that request code is granted.
package pub.devrel.easypermissions;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface AfterPermissionGranted {
    int value();
}
