package model;

/**
 * The four stages of HPDetailActivity, in the order of its pages.
 */
public enum DetailStage {
    Calibration,
    Equalization,
    Infos,
    Review
}
