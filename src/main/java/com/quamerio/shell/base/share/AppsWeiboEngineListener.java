package com.quamerio.shell.base.share;

/**
 * Told by a share engine how signing in and sharing went.
 */
public interface AppsWeiboEngineListener {

	/** The share was posted. */
	void uShareSuccess();

	/** The share could not be posted. */
	void uShareFail();

	/** Signed in: sharing can go ahead. */
	void uCanShareHere();

	/** A share was asked for before signing in. */
	void oauthDidNotAuthorize();

	/** Signed in; token is the service's access token. */
	void oauthDidAuthorizeSuccess(Object token);

	/** Signing in failed (or the service's app is missing); error says why. */
	void oauthDidAuthorizeError(Object error);

	/** Signing in was cancelled. */
	void oauthDidAuthorizeCancel();
}
