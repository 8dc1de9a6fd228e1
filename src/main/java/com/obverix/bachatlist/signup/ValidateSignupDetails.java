/*
 * Checks a sign-up model field by field and returns the first problem as a message. The checks are
 * non-blank first name, last name, e-mail and password, and a password of at least six characters
 * after trimming. An empty string means every check passed, or that the model was null.
 */
package com.obverix.bachatlist.signup;

import android.util.Log;

public class ValidateSignupDetails
{
    public static String ValidateSignUpDetails(UserLoginDetailsModel objUserDetails)
	{
		// Callers must treat "" as success. The result alone cannot tell a null model from a valid
		// one.
		String validateMsg = "";
		if (objUserDetails != null) {
			// Checks run in order: first name, last name, e-mail, then password. Only the first
			// failing field's message is returned.
			try {
				if (objUserDetails.getFirstName() != null
						&& !objUserDetails.getFirstName().toString().trim()
								.isEmpty()) {
					if (objUserDetails.getLastName() != null
							&& !objUserDetails.getLastName().toString().trim()
									.isEmpty()) {
						if (objUserDetails.getEmailID() != null
								&& !objUserDetails.getEmailID().toString()
										.trim().isEmpty()) {
							if (objUserDetails.getPassword() != null
									&& !objUserDetails.getPassword().toString()
											.trim().isEmpty()) {
								// Length is measured after trimming, so "  abc12  " counts as 5
								// characters and fails, while "abc123" passes.
								if (objUserDetails.getPassword() != null
										&& !objUserDetails.getPassword()
												.toString().trim().isEmpty()
										&& objUserDetails.getPassword()
												.toString().trim().length() >= 6) {
									if (objUserDetails.getPassword() == null
											|| objUserDetails.getPassword()
													.toString().trim()
													.isEmpty()) {
										validateMsg = "Password is required fields for registration";
									}

								} else {
									validateMsg = "Password length should be 6 digit";
								}
							} else {
								validateMsg = "Please fill the password";
							}
						} else {
							validateMsg = "Email id is required fields for registration";
						}
					} else {
						validateMsg = "Last name is required fields for registration";
					}
				} else {
					validateMsg = "First name is required fields for registration";
				}
			} catch (Exception e) {
				Log.e("", e.getMessage());
			}
		}
		return validateMsg;
	}
}
