package com.tellelor.xiucai.utils.avalidations;

/**
 * Joins this copy of the validation helpers to com.galtevel.avalidations: every rule here is also
 * a galtevel executor, and isMobile/isIdCard are inherited from its ValidationUtil.
 */
public abstract class ValidationUtil extends com.galtevel.avalidations.ValidationExecutor {
}
