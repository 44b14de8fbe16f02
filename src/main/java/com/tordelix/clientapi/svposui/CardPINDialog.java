package com.tordelix.clientapi.svposui;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.border.EmptyBorder;

/**
 * Modal dialog that reads the card PIN in a masked field. Returns the PIN; an empty string means
 * cancel, close, or OK on an empty optional PIN.
 */
public class CardPINDialog extends JDialog {

	private final JPanel contentPanel = new JPanel();
	private JLabel lblPINMsg;
	private JPasswordField txtPIN;
	private JPanel buttonPane;
	private JButton okButton;
	private JButton cancelButton;
	boolean mandatory;
	/**
	 * Stays empty unless OK accepts a PIN, so cancel and window close both return "".
	 */
	String cardPIN = "";

	public CardPINDialog(JFrame parent, boolean modal, boolean mandatory) {
		super(parent, modal);
		this.mandatory = mandatory;
		initComponents();
	}

	private void initComponents() {
		setTitle("Card PIN");
		setBounds(100, 100, 295, 150);
		getContentPane().setLayout(new BorderLayout());
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(contentPanel, BorderLayout.CENTER);
		// With a null layout, each child needs the explicit bounds set below.
		contentPanel.setLayout(null);

		lblPINMsg = new JLabel(mandatory ? "Enter the card PIN" : "Enter the card PIN (optional)");
		lblPINMsg.setBounds(21, 11, 250, 14);
		contentPanel.add(lblPINMsg);

		txtPIN = new JPasswordField();
		txtPIN.setBounds(21, 36, 245, 22);
		contentPanel.add(txtPIN);
		{
			buttonPane = new JPanel();
			buttonPane.setBounds(0, 75, 279, 33);
			contentPanel.add(buttonPane);
			buttonPane.setLayout(null);
			{
				okButton = new JButton("OK");
				okButton.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						okButtonClicked(e);
					}
				});
				okButton.setBounds(112, 5, 65, 23);
				okButton.setActionCommand("OK");
				buttonPane.add(okButton);
				// Enter in the PIN field presses OK, so an empty mandatory PIN keeps the dialog
				// open there too.
				getRootPane().setDefaultButton(okButton);
			}
			{
				cancelButton = new JButton("Cancel");
				cancelButton.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						closeButtonClicked(e);
					}
				});
				cancelButton.setBounds(187, 5, 84, 23);
				cancelButton.setActionCommand("Cancel");
				buttonPane.add(cancelButton);
			}
		}
	}

	private void okButtonClicked(ActionEvent evt) {
		String pin = new String(txtPIN.getPassword());
		// OK on an empty mandatory PIN leaves the dialog open.
		if (mandatory && pin.length() == 0) {
			return;
		}
		cardPIN = pin;
		dispose();
	}

	private void closeButtonClicked(ActionEvent evt) {
		dispose();
	}

	/**
	 * Blocks until the dialog is disposed, because it is modal, then reads the PIN. The hidden
	 * owner frame is disposed afterwards.
	 */
	public static String getCardPIN(boolean mandatory) {
		// A fresh hidden frame owns each dialog and is disposed once the PIN is read.
		JFrame newFrame = new JFrame();
		CardPINDialog dialog = new CardPINDialog(newFrame, true, mandatory);
		// Closing the window disposes the dialog, which ends the blocking setVisible call with
		// cardPIN still "".
		dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		dialog.setVisible(true);
		String cardPIN = dialog.cardPIN;
		newFrame.dispose();
		return cardPIN;
	}
}
