package com.arcsoft.closeli.tracking;

/**
 * Steps of a timed operation: Step1 starts it, Step2 ends it.
 */
public enum EventStep {
    Step1, Step2, Step3, Step4, Step5
}
