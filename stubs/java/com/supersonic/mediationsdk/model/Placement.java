/* Stand-in for the Supersonic SDK (an ad service, not rebuilt here): only what the project calls. */
package com.supersonic.mediationsdk.model;

/**
 * Lacks the SDK's reward getters.
 */
public class Placement {
}
