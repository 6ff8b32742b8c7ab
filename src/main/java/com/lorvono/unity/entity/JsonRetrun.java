package com.lorvono.unity.entity;

/**
 * A message Unity sends back (Gson): the action and the target it concerns.
 */
public class JsonRetrun {

    /**
     * Gson maps JSON keys by field name, so renaming a field breaks reading Unity's messages.
     */
    private String actionName;
    private ActionDetail actionDetail;

    public String getActionName() {
        return actionName;
    }

    public ActionDetail getActionDetail() {
        return actionDetail;
    }

    /** The target of the action. */
    public static class ActionDetail {
        /**
         * null when Unity leaves the key out.
         */
        private String targetType;
        private String targetName;

        public String getTargetType() {
            return targetType;
        }

        public String getTargetName() {
            return targetName;
        }
    }
}
