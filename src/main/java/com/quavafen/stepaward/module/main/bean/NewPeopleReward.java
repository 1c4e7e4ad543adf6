package com.quavafen.stepaward.module.main.bean;

/**
 * The new-user reward the app API grants.
 */
public class NewPeopleReward {
}
