package com.nornelia.photogrid.material.infoc.report;

/**
 * The prompt's show and click rows, which go to the same table as FinchReport's.
 */
public class PackPromptReporter extends FinchReport {
}
