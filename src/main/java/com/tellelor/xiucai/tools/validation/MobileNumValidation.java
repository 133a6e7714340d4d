package com.tellelor.xiucai.tools.validation;

import com.tellelor.xiucai.utils.avalidations.utils.PhoneValidation;

/**
 * The older screens' name for the mobile-number format rule; same rule as PhoneValidation.
 */
public class MobileNumValidation extends PhoneValidation {
}
