/*
 * Checks that Code's shown text matches case-insensitively, and that drawing a new picture
 * replaces the code so the earlier text fails; NumCode's code is four digits.
 */
package com.galveto.zhagen.view;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CodeTest {

	@Test
	public void theCodeOfTheShownPictureIsAcceptedInAnyCaseAndTheOldOneIsNot() {
		// As BindTelNumActivity shows a picture and checks the typed code.
		assertNotNull(Code.getInstance().getBitmap());
		String shown = Code.getInstance().getCode();
		String typed = shown.toLowerCase();
		assertTrue(typed.equalsIgnoreCase(Code.getInstance().getCode()));

		// Drawing a new picture replaces the current code.
		Code.getInstance().getBitmap();
		assertFalse(typed.equalsIgnoreCase(Code.getInstance().getCode()));
	}

	@Test
	public void theNumericCodeIsFourDigits() {
		NumCode.getInstance().getBitmap();
		assertTrue(NumCode.getInstance().getCode().matches("[0-9]{4}"));
	}
}
