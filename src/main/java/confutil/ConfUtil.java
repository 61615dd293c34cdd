/*
 * A Swing window that reads, sets and clears named configuration variables on a router through a
 * ConfClient. Every request goes through handleVariable, which opens a new socket, authenticates
 * on it with the stored password via authenticateUser, sends one request, reads one reply, closes
 * the socket and returns the parsed value of an ACK reply or null. The Set and Unset buttons send
 * one request per ticked checkbox, and Get Variables fills the fields from the server through
 * retrieveValues. The fields serverAddr, client and adminPasswd are shared by all requests and are
 * replaced through the Router menu. txtMessages logs each message the client sends and receives.
 */
package confutil;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;

/**
 * Main form that manages interaction with user and handles authentication
 * with the server.
 */
class ConfUtil extends JFrame {

    /**
     * Menu components. jbInit sets their text and listeners and places them in the Router, View
     * and Help menus.
     */
    JMenuBar mbMenuBar = new JMenuBar();
    JMenu mnuRouter = new JMenu();
    JMenuItem miPasswd = new JMenuItem();
    JMenuItem miAddr = new JMenuItem();
    JMenu mnuView = new JMenu();
    JMenuItem miCheckAll = new JMenuItem();
    JMenuItem miUncheckAll = new JMenuItem();
    JMenuItem miConfig = new JMenuItem();
    JMenuItem miMessages = new JMenuItem();
    JMenu mnuHelp = new JMenu();
    JMenuItem miAbout = new JMenuItem();
    /**
     * Index 0 is the configuration tab and index 1 is the messages tab, because jbInit adds them
     * in that order. miConfig and miMessages select tabs by these indices.
     */
    JTabbedPane tabs = new JTabbedPane();
    JPanel configPanel = new JPanel();
    JPanel messagesPanel = new JPanel();
    JPanel statusPanel = new JPanel();
    JLabel lblStatus = new JLabel();
    BorderLayout borderLayout1 = new BorderLayout();
    /**
     * Router address. It starts from the confutil.server system property and is replaced through
     * the IP address menu. The client is rebuilt from it each time it changes.
     */
    protected InetAddress serverAddr;
    /**
     * Password sent in every authentication request. The constructor sets it to null, and it stays
     * null until the password dialog returns a value.
     */
    protected String adminPasswd;
    /**
     * Connects, builds, reads and parses protocol messages for every request. It is recreated
     * whenever serverAddr changes, so that later requests go to the new address.
     */
    protected ConfClient client;
    JTextField txtTcaIpAddr = new JTextField();
    JLabel jLabel1 = new JLabel();
    JLabel jLabel2 = new JLabel();
    JLabel jLabel3 = new JLabel();
    JLabel jLabel4 = new JLabel();
    JPanel jPanel1 = new JPanel();
    JCheckBox chkPublicKey = new JCheckBox();
    JTextField txtKeyPath = new JTextField();
    JButton btBrowse = new JButton();
    JPanel jPanel2 = new JPanel();
    JPanel jPanel3 = new JPanel();
    TitledBorder titledBorder1;
    Border border1;
    Border border2;
    GridBagLayout gridBagLayout1 = new GridBagLayout();
    GridBagLayout gridBagLayout3 = new GridBagLayout();
    TitledBorder titledBorder2;
    Border border3;
    Border border4;
    Border border5;
    Border border6;
    JTextField txtSubnet = new JTextField();
    JCheckBox chkSubnet = new JCheckBox();
    JCheckBox chkMask = new JCheckBox();
    JLabel lblWithSelected = new JLabel();
    GridBagLayout gridBagLayout2 = new GridBagLayout();
    JCheckBox chkTCAAddr = new JCheckBox();
    JTextField txtMask = new JTextField();
    JPanel jPanel4 = new JPanel();
    JCheckBox chkMqKey = new JCheckBox();
    JTextField txtMqKey = new JTextField();
    GridBagLayout gridBagLayout4 = new GridBagLayout();
    GridBagLayout gridBagLayout5 = new GridBagLayout();
    JPanel jPanel5 = new JPanel();
    JButton btSet = new JButton();
    JLabel jLabel5 = new JLabel(); // Empty space filler
    JButton btUnset = new JButton();
    GridBagLayout gridBagLayout6 = new GridBagLayout();
    Border border7;
    Border border8;
    JMenuItem miGetVars = new JMenuItem();
    CardLayout cardLayout1 = new CardLayout();
    JScrollPane jScrollPane1 = new JScrollPane();
    /**
     * Log of the protocol exchange. Each request and each reply is appended here, followed by CRLF
     * CRLF, so that a blank line separates messages.
     */
    JTextArea txtMessages = new JTextArea();
    /**
     * Unlike the other checkboxes, this one is itself a value. Its state is sent as y or n on
     * every Set, and retrieveValues sets it from p2pwnc_init.
     */
    JCheckBox chkInitAp = new JCheckBox();
    JPanel jPanel6 = new JPanel();
    JCheckBox chkPort = new JCheckBox();
    JTextField txtSubnet2 = new JTextField();
    JTextField txtPort = new JTextField();
    JTextField txtIpt = new JTextField();
    JCheckBox chkIpt = new JCheckBox();

    /**
     * Resolves the server address, builds the client and then builds the UI. If the address does
     * not resolve, the constructor returns before jbInit, so no menus, panels or listeners are set
     * up on the frame.
     */
    ConfUtil() {
        super("Linksys WRT54GS P2PWNC module configuration utility");
        try {
            // When the confutil.server property is absent the literal default is used. Starting
            // the JVM with -Dconfutil.server and a host name points every request at that host
            // instead.
            serverAddr = InetAddress.getByName(System.getProperty("confutil.server", "192.168.1.1"));
        } catch (UnknownHostException uhe) {
            serverAddr = null;
            client = null;
            return;
        }
        client = new ConfClient(serverAddr);
        adminPasswd = null;
        
        try {
            // An exception from jbInit is only printed. The frame is still returned to main and
            // shown, with whatever parts were built before the failure.
            jbInit();
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends one authentication request on the caller's socket and reads one reply. It returns true
     * only on an AOK reply. The socket is never closed here, so the caller owns it on
     * both outcomes.
     */
    public boolean authenticateUser(String passwd, Socket socket) {
        String text = null;
        ConfMsg msg = null;

        // The password goes in the second argument, where variable requests put the variable name,
        // and no value is passed. A null result means no message was built, and nothing is written
        // to the socket.
        text = client.makeMessage(ConfClient.ACTION_AUTH, passwd, null);
        if (text == null)
            return false;
        try {
        // getBytes uses the platform default charset, so the bytes on the wire depend on the JVM's
        // default encoding.
        socket.getOutputStream().write(text.getBytes());
        } catch (IOException ex) {
            System.err.println("authenticateUser: Error writing to socket");
            return false;
        }
        // The request is logged only after the write succeeds. A failed write leaves no entry in
        // the log.
        txtMessages.append(text + "\r\n\r\n");

        // Exactly one reply is read from the same socket. A null reply counts as failed
        // authentication, and that reply is not logged.
        msg = client.readMessage(socket);
        if (msg == null)
            return false;
        
        txtMessages.append(msg.getText() + "\r\n\r\n");

        // Only the AOK type passes. An error reply or any other type returns false after it has
        // been logged, and the caller then closes the socket.
        if (ConfClient.ACTION_AUTH_OK == msg.mtype)
            return true;
        System.err.println("!AOK");
        return false;
    }

    /**
     * A new chooser starts with no selection, so cancelling the dialog leaves getSelectedFile null
     * and the path field unchanged. Only a chosen file replaces the text, with its absolute path.
     */
    void btBrowse_actionPerformed(ActionEvent e) {
        JFileChooser fc = new JFileChooser();

        fc.setMultiSelectionEnabled(false);
        fc.showOpenDialog(this);
        if (fc.getSelectedFile() != null)
            txtKeyPath.setText(fc.getSelectedFile().getAbsolutePath());
    }

    //      Add all dialog changes to server.
    void btSet_actionPerformed(ActionEvent e) {
        
        // Each ticked checkbox sends its own set request, and each request uses its own connection
        // and authentication. Requests go in the order mask, message-queue key, subnet,
        // repository, port, iptables path, init flag, key. A failure in one is reported only on
        // stderr and does not stop the later ones.
        if (chkMask.isSelected())
            handleVariable(ConfClient.ACTION_SET, "p2pwnc_mask", txtMask.getText());

        if (chkMqKey.isSelected())
            handleVariable(ConfClient.ACTION_SET, "p2pwnc_mq_key", txtMqKey.getText());

        if (chkSubnet.isSelected())
            handleVariable(ConfClient.ACTION_SET, "p2pwnc_subnet", txtSubnet.getText());

        if (chkTCAAddr.isSelected())
            handleVariable(ConfClient.ACTION_SET, "p2pwnc_repository_ip",
                            txtTcaIpAddr.getText());
                    
        if (chkPort.isSelected())
        handleVariable(ConfClient.ACTION_SET, "p2pwnc_port",
        		txtPort.getText());
    	
        if (chkIpt.isSelected())
        handleVariable(ConfClient.ACTION_SET, "p2pwnc_ipt_path",
        		txtIpt.getText());
        
        // p2pwnc_init is sent on every Set, even when no checkbox is ticked. The value is y when
        // chkInitAp is ticked and n otherwise.
        if (chkInitAp.isSelected())
            handleVariable(ConfClient.ACTION_SET, "p2pwnc_init", "y");
        else
            handleVariable(ConfClient.ACTION_SET, "p2pwnc_init", "n");

        String keyContent = null;

        // The key is sent only if readPublicKey succeeds. On a missing or unreadable file, or a
        // bad first line, the variable is skipped with only a message on stderr.
        if (chkPublicKey.isSelected()) {
            // The text field is read as a file path on each Set. The file's content is sent, not
            // the path.
            keyContent = readPublicKey(txtKeyPath.getText());
            if (keyContent != null)
                handleVariable(ConfClient.ACTION_SET, "p2pwnc_ap_pub", keyContent);
        }

    }

    //      Remove values from server and clear appropriate dialog fields.
    void btUnset_actionPerformed(ActionEvent e) {

        // Each field here is cleared only when the server answered with an ACK. A failed unset
        // leaves the text in place so it can be retried.
        if (chkMask.isSelected()) {
            if (handleVariable(ConfClient.ACTION_UNSET, "p2pwnc_mask", null) != null)
                txtMask.setText("");
        }

        if (chkMqKey.isSelected()) {
            if (handleVariable(ConfClient.ACTION_UNSET, "p2pwnc_mq_key", null) != null)
                txtMqKey.setText("");
        }

        if (chkSubnet.isSelected()) {
            if (handleVariable(ConfClient.ACTION_UNSET, "p2pwnc_subnet", null) != null)
                txtSubnet.setText(null);
        }

        if (chkTCAAddr.isSelected()) {
            if (handleVariable(ConfClient.ACTION_UNSET, "p2pwnc_repository_ip", null) != null)
                txtTcaIpAddr.setText("");
        }


        if (chkPublicKey.isSelected()) {
            if (handleVariable(ConfClient.ACTION_UNSET, "p2pwnc_ap_pub", null) != null)
                txtKeyPath.setText("");
        }

        // For port and iptables path, the current field text is sent along with the unset request.
        // The field is cleared without checking the result of handleVariable.
        if (chkPort.isSelected()){
            handleVariable(ConfClient.ACTION_UNSET, "p2pwnc_port", txtPort.getText());
            txtPort.setText("");
        }

        if (chkIpt.isSelected()){
            handleVariable(ConfClient.ACTION_UNSET, "p2pwnc_ipt_path", txtIpt.getText());
            txtIpt.setText("");
        }
    }

    /**
     * Does nothing. btSet reads the checkbox state directly when it builds the p2pwnc_init
     * request.
     */
    void chkInitAp_actionPerformed(ActionEvent e) {
    	
    }

    /**
     * Enables the iptables path field only while chkIpt is ticked, so it can be edited only when
     * it takes part in Set and Unset.
     */
    void chkIpt_actionPerformed(ActionEvent e) {
    	JCheckBox current = null;

        // Events from anything other than a checkbox are ignored. The check also guards the cast
        // below.
        if (!(e.getSource() instanceof JCheckBox))
            return;

        current = (JCheckBox)e.getSource();

        // jbInit gave chkIpt the command chkIpt. A checkbox with any other command makes the
        // handler return without touching the field.
        if (!current.getActionCommand().equals("chkIpt"))
            return;

        if (current.isSelected())
            txtIpt.setEnabled(true);
        else
        	txtIpt.setEnabled(false);
    }

    /**
     * Follows the same pattern as the other checkbox handlers: txtMask is enabled only while the
     * checkbox with command chkMask is ticked.
     */
    public void chkMask_actionPerformed(ActionEvent e) {
        JCheckBox current = null;

        if (!(e.getSource() instanceof JCheckBox))
            return;

        current = (JCheckBox)e.getSource();

        if (!current.getActionCommand().equals("chkMask"))
            return;

        if (current.isSelected())
            txtMask.setEnabled(true);
        else
            txtMask.setEnabled(false);
    }

    /**
     * txtMqKey is enabled only while the checkbox with command chkMqKey is ticked.
     */
    public void chkMqKey_actionPerformed(ActionEvent e) {
        JCheckBox current = null;

        if (!(e.getSource() instanceof JCheckBox))
            return;

        current = (JCheckBox)e.getSource();

        if (!current.getActionCommand().equals("chkMqKey"))
            return;

        if (current.isSelected())
            txtMqKey.setEnabled(true);
        else
            txtMqKey.setEnabled(false);
    }

    /**
     * txtPort is enabled only while the checkbox with command chkPort is ticked.
     */
    void chkPort_actionPerformed(ActionEvent e) {
        JCheckBox current = null;

        if (!(e.getSource() instanceof JCheckBox))
            return;

        current = (JCheckBox)e.getSource();

        if (!current.getActionCommand().equals("chkPort"))
            return;

        if (current.isSelected())
            txtPort.setEnabled(true);
        else
            txtPort.setEnabled(false);
    }

    /**
     * The path field and the Browse button are enabled and disabled together. A key file can be
     * typed or picked only while the key takes part in Set and Unset.
     */
    public void chkPublicKey_actionPerformed(ActionEvent e) {
        JCheckBox current = null;

        if (!(e.getSource() instanceof JCheckBox))
            return;

        current = (JCheckBox)e.getSource();

        if (!current.getActionCommand().equals("chkPublicKey"))
            return;

        if (current.isSelected()) {
            txtKeyPath.setEnabled(true);
            btBrowse.setEnabled(true);
        }
        else {
            txtKeyPath.setEnabled(false);
            btBrowse.setEnabled(false);
        }
    }

    /**
     * Handles change events for a checkbox with command chkPublicKey. In both selection states it
     * sets the path field and the Browse button to enabled.
     */
    public void chkPublicKey_stateChanged(ChangeEvent e) {
        JCheckBox current = null;

        if (!(e.getSource() instanceof JCheckBox))
            return;

        current = (JCheckBox)e.getSource();

        if (!current.getActionCommand().equals("chkPublicKey"))
            return;

        if (current.isSelected()) {
            txtKeyPath.setEnabled(true);
            btBrowse.setEnabled(true);
        }
        else {
            txtKeyPath.setEnabled(true);
            btBrowse.setEnabled(true);
        }
    }

    /**
     * txtSubnet is enabled only while the checkbox with command chkSubnet is ticked.
     */
    public void chkSubnet_actionPerformed(ActionEvent e) {
        JCheckBox current = null;

        if (!(e.getSource() instanceof JCheckBox))
            return;

        current = (JCheckBox)e.getSource();

        if (!current.getActionCommand().equals("chkSubnet"))
            return;

        if (current.isSelected())
            txtSubnet.setEnabled(true);
        else
            txtSubnet.setEnabled(false);
    }

    /**
     * txtTcaIpAddr is enabled only while the checkbox with command chkTCAAddr is ticked.
     */
    public void chkTCAAddr_actionPerformed(ActionEvent e) {
        JCheckBox current = null;

        if (!(e.getSource() instanceof JCheckBox))
            return;

        current = (JCheckBox)e.getSource();

        if (!current.getActionCommand().equals("chkTCAAddr"))
            return;
  
        if (current.isSelected())
            txtTcaIpAddr.setEnabled(true);
        else
            txtTcaIpAddr.setEnabled(false);
    }

    //      Send one variable request (get, set or unset) and return
    //      the value from the server's reply, or null on failure.
    public String handleVariable(int action, String var, String val)
    {
        Socket socket = null;
        String text = null;
        ConfMsg msg = null;

        // Each call opens its own connection and closes it before returning, so no socket is kept
        // between requests. Each request therefore authenticates again.
        socket = client.connectToServer();
        if (socket == null) {
            System.err.println("retrieveValues: Error connecting to server");
            return null;
        }

        // Authentication runs on the same socket as the request and must succeed first. The socket
        // is closed here because authenticateUser leaves closing to its caller.
        if (!authenticateUser(adminPasswd, socket)) {
            System.err.println("retrieveValues: Error authenticating user");
            try {
            socket.close();
            } catch (IOException ioe) {
                System.err.println("retrieveValues: Could not close socket");
            }
            return null;
        }

        // val is null for get requests and for most unset requests. For set requests it carries
        // the field text or the key content.
        text = client.makeMessage(action, var, val);
        if (text == null) {
            System.err.println("getVariableValue: Error constructing " +
                    "text message");
            try {
            socket.close();
            } catch (IOException ioe) {
                System.err.println("retrieveValues: Could not close socket");
            }
            return null;
        }
        // The request is logged before it is written, unlike in authenticateUser, so a request
        // whose write fails still appears in the log.
        txtMessages.append(text + "\r\n\r\n");

        try {
           socket.getOutputStream().write(text.getBytes());
        } catch (IOException ex) {
            System.err.println("getVariableValue: Error writing to socket");
            try {
            socket.close();
            } catch (IOException ioe) {
                System.err.println("retrieveValues: Could not close socket");
            }
            return null;
        }

        // One reply is read for one request. The reply is logged before its type is checked, so
        // error replies are visible in the Messages tab.
        msg = client.readMessage(socket);
        if (msg == null) {
            System.err.println("getVariableValue: Error reading server " +
                    "response");
            try {
            socket.close();
            } catch (IOException ioe) {
                System.err.println("retrieveValues: Could not close socket");
            }
            return null;
        }
        txtMessages.append(msg.getText() + "\r\n\r\n");
        // An error reply and a reply of any other type besides ACK both return null. They differ
        // only in the message printed to stderr.
        if (ConfClient.ACTION_ERR == msg.mtype) {
            System.err.println("getVariableValue: Error getting variable " +
            	"value - " + var);
            try {
            socket.close();
            } catch (IOException ioe) {
                System.err.println("retrieveValues: Could not close socket");
            }
            return null;
        }

        // Past this point only an ACK reply remains. The socket is closed before the reply text is
        // parsed.
        if (ConfClient.ACTION_ACK != msg.mtype) {
            System.err.println("getVariableValue: Invalid response message");
            try {
            socket.close();
            } catch (IOException ioe) {
                System.err.println("retrieveValues: Could not close socket");
            }
            return null;
        }

        try {
        socket.close();
        } catch (IOException ioe) {
            System.err.println("retrieveValues: Could not close socket");
            }

        // Only an ACK reply gets this far. Callers treat the null returned on every other path
        // as failure, and btUnset relies on that to decide whether to clear a field.
        return client.parseMessage(msg.mtext);
    }
    
    /**
     * Builds borders, menus, listeners and the panel layout, and runs once from the constructor.
     * Each listener is an adapter object constructed with this frame.
     */
    private void jbInit() throws Exception {
        // Borders are created first, because the panels below receive them through setBorder.
        border3 = BorderFactory.createBevelBorder(BevelBorder.RAISED, Color.white,Color.white,new Color(115, 114, 105),new Color(165, 163, 151));
        titledBorder1 = new TitledBorder(new EtchedBorder(EtchedBorder.RAISED, Color.white,new Color(165, 163, 151)),"Networking");
        border4 = new EtchedBorder(EtchedBorder.RAISED,Color.white,new Color(165, 163, 151));
        titledBorder2 = new TitledBorder(border4,"Message Queue");
        border7 = new EtchedBorder(EtchedBorder.RAISED,Color.white,new Color(165, 163, 151));
        border2 = new TitledBorder(new EtchedBorder(EtchedBorder.RAISED, Color.white,new Color(165, 163, 151)),"Team Public Key");
        border5 = new EtchedBorder(EtchedBorder.RAISED,Color.white,new Color(165, 163, 151));
        border6 = new EtchedBorder(EtchedBorder.RAISED,Color.white,new Color(165, 163, 151));
        border1 = new EtchedBorder(EtchedBorder.RAISED,Color.white,new Color(165, 163, 151));
        border8 = new TitledBorder(new EtchedBorder(EtchedBorder.RAISED,
                Color.white, new Color(165, 163, 151)),"iptables path");
        // DISPOSE_ON_CLOSE disposes the window when it is closed, rather than calling System.exit.
        this.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        this.setJMenuBar(mbMenuBar);
        mnuRouter.setText("Router");
        miAddr.setText("IP address");
        miAddr.addActionListener(new
                ConfUtil_miAddr_actionAdapter(this));
        mnuView.setText("View");
        miCheckAll.setText("Check All");
        miCheckAll.addActionListener(new ConfUtil_miCheckAll_actionAdapter(this));
        miUncheckAll.setText("Uncheck All");
        miUncheckAll.addActionListener(new ConfUtil_miUncheckAll_actionAdapter(this));
        miConfig.setText("Configuration");
        miConfig.addActionListener(new ConfUtil_miConfig_actionAdapter(this));
        miMessages.setText("Messages");
        miMessages.addActionListener(new ConfUtil_miMessages_actionAdapter(this));
        mnuHelp.setText("Help");
        miAbout.setText("About");
        miPasswd.setText("Administrator password");
        miPasswd.addActionListener(new
                ConfUtil_miPasswd_actionAdapter(this));
        lblStatus.setAlignmentX( (float) 0.0);
        lblStatus.setBorder(null);
        lblStatus.setToolTipText("");
        lblStatus.setHorizontalAlignment(SwingConstants.LEFT);
        lblStatus.setHorizontalTextPosition(SwingConstants.LEFT);
        lblStatus.setText(" ");
        lblStatus.setVerticalAlignment(SwingConstants.CENTER);
        lblStatus.setVerticalTextPosition(SwingConstants.CENTER);
        statusPanel.setLayout(borderLayout1);
        configPanel.setLayout(gridBagLayout5);
        txtTcaIpAddr.setSelectionStart(11);
        txtTcaIpAddr.setText("");
        txtTcaIpAddr.addActionListener(new ConfUtil_jTextField4_actionAdapter(this));
        jLabel4.setText("");
        jLabel3.setText("");
        jLabel2.setText("");
        jLabel1.setText("");
        // Each checkbox's action command must equal the string its handler compares against.
        // Otherwise the handler returns without changing the enabled state of the matching field.
        chkPublicKey.setActionCommand("chkPublicKey");
        chkPublicKey.addActionListener(new ConfUtil_chkPublicKey_actionAdapter(this));
        chkPublicKey.addActionListener(new ConfUtil_chkPublicKey_actionAdapter(this));
        txtKeyPath.setText("");
        txtKeyPath.addActionListener(new ConfUtil_jTextField5_actionAdapter(this));
        txtKeyPath.addActionListener(new ConfUtil_jTextField5_actionAdapter(this));
        btBrowse.setActionCommand("btBrowse");
        btBrowse.setText("Browse");
        btBrowse.addActionListener(new ConfUtil_btBrowse_actionAdapter(this));
        jPanel1.setBorder(border2);
        jPanel1.setLayout(gridBagLayout3);
        txtSubnet.setText("");
        txtSubnet.addActionListener(new ConfUtil_jTextField3_actionAdapter(this));
        chkSubnet.setActionCommand("chkSubnet");
        chkSubnet.setSelectedIcon(null);
        chkSubnet.setText("Subnet");
        chkSubnet.addActionListener(new ConfUtil_chkSubnet_actionAdapter(this));
        chkMask.setActionCommand("chkMask");
        chkMask.setText("Mask");
        chkMask.addActionListener(new ConfUtil_chkMask_actionAdapter(this));
        jPanel3.setBorder(titledBorder1);
        jPanel3.setLayout(gridBagLayout2);
        chkTCAAddr.setActionCommand("chkTCAAddr");
        chkTCAAddr.setText("Repository Address");
        chkTCAAddr.addActionListener(new ConfUtil_chkTCAAddr_actionAdapter(this));
        txtMask.setText("");
        chkMqKey.setActionCommand("chkMqKey");
        chkMqKey.setText("Key");
        chkMqKey.addActionListener(new ConfUtil_chkMqKey_actionAdapter(this));
        txtMqKey.setText("");
        jPanel4.setLayout(gridBagLayout1);
        jPanel4.setBorder(titledBorder2);
        lblWithSelected.setText("With Selected:");
        jPanel5.setLayout(gridBagLayout4);
        // Set and Unset act only on the ticked checkboxes, through btSet_actionPerformed and
        // btUnset_actionPerformed.
        btSet.setActionCommand("Set");
        btSet.setText("Set");
        btSet.addActionListener(new ConfUtil_btSet_actionAdapter(this));
        jLabel5.setText("");
        btUnset.setActionCommand("Unset");
        btUnset.setText("Unset");
        btUnset.addActionListener(new ConfUtil_btUnset_actionAdapter(this));
        miGetVars.setText("Get Variables");
        miGetVars.addActionListener(new ConfUtil_miGetVars_actionAdapter(this));
        // CardLayout shows one card at a time. messagesPanel holds a single card, the scroll pane
        // that wraps the log.
        messagesPanel.setLayout(cardLayout1);
        // Users cannot type into the log. Text reaches it only through append calls in the request
        // methods.
        txtMessages.setEditable(false);
        chkInitAp.addActionListener(new
                ConfUtil_chkInitAp_actionAdapter(this));
        chkInitAp.addActionListener(new
                ConfUtil_chkInitAp_actionAdapter(this));
        chkInitAp.setActionCommand("chkPublicKey");
        chkInitAp.setText("Run on router start-up");
        chkInitAp.addActionListener(new
                ConfUtil_chkInitAp_actionAdapter(this));
        jPanel6.setAlignmentX( (float) 0.5);
        jPanel6.setBorder(border7);
        chkPort.setText("Server Port");
        chkPort.addActionListener(new
                ConfUtil_chkPort_actionAdapter(this));
        chkPort.setSelectedIcon(null);
        chkPort.setActionCommand("chkPort");
        txtSubnet2.setText("");
        txtSubnet2.addActionListener(new ConfUtil_jTextField3_actionAdapter(this));
        txtPort.addActionListener(new ConfUtil_jTextField4_actionAdapter(this));
        txtPort.setText("");
        txtPort.setSelectionStart(11);
        txtIpt.addActionListener(new ConfUtil_jTextField5_actionAdapter(this));
        txtIpt.addActionListener(new ConfUtil_jTextField5_actionAdapter(this));
        txtIpt.setText("");
        chkIpt.addActionListener(new
                ConfUtil_chkIpt_actionAdapter(this));
        chkIpt.addActionListener(new
                ConfUtil_chkIpt_actionAdapter(this));   
        chkIpt.setActionCommand("chkIpt");
        chkIpt.addActionListener(new
                ConfUtil_chkIpt_actionAdapter(this));
        jPanel2.setBorder(border8);
        jPanel2.setLayout(gridBagLayout6);
        mbMenuBar.add(mnuRouter);
        mbMenuBar.add(mnuView);
        mbMenuBar.add(mnuHelp);
        mnuRouter.add(miPasswd);
        mnuRouter.add(miAddr);
        mnuRouter.add(miGetVars);
        mnuView.add(miCheckAll);
        mnuView.add(miUncheckAll);
        mnuView.add(miConfig);
        mnuView.add(miMessages);
        mnuHelp.add(miAbout);
        // The configuration tab is added before the messages tab, which gives the indices 0 and 1
        // that the View menu uses.
        this.getContentPane().add(tabs, BorderLayout.CENTER);
        tabs.add(configPanel,  "Configuration");
        // The button row in jPanel5 places the With Selected label at column 0, Set at 1, the
        // empty filler label at 2 and Unset at 3.
        jPanel5.add(btUnset, new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0
                ,GridBagConstraints.SOUTHEAST, GridBagConstraints.NONE, new Insets(10, 10, 10, 10), 35, 0));
        jPanel5.add(jLabel5, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        jPanel5.add(lblWithSelected, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(11, 6, 9, 0), 43, 0));
        jPanel5.add(btSet, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(10, 0, 10, 10), 63, 0));
        configPanel.add(jLabel4, new GridBagConstraints(0, 1, 1, 0, 0.0, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 489, 0));
        configPanel.add(jLabel3, new GridBagConstraints(0, 2, 1, 0, 0.0, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 5), 489, 0));
        configPanel.add(jLabel2, new GridBagConstraints(0, 3, 1, 0, 0.0, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 5), 489, 0));
        configPanel.add(jLabel1, new GridBagConstraints(0, 4, 1, 0, 0.0, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 5), 489, 0));
        // Groups are stacked in configPanel by gridy: Networking at 4, Message Queue at 5,
        // iptables path at 6, public key at 7, the start-up checkbox at 8 and the button row at 9.
        configPanel.add(jPanel3, new GridBagConstraints(0, 4, 1, 1, 1.0, 1.0
                ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 5, 0, 5), 229, 0));
        jPanel1.add(chkPublicKey,     new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(4, 7, 6, 24), 0, 0));
        jPanel1.add(txtKeyPath,   new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(4, -15, 6, 15), 0, 0));
        jPanel1.add(btBrowse,   new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3, 6, 7, 176), 0, 0));
        configPanel.add(jPanel6, new GridBagConstraints(0, 8, 1, 1, 0.0, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 7, 0, 8), 348, 0));
        jPanel6.add(chkInitAp, null);
        configPanel.add(jPanel5, new GridBagConstraints(0, 9, 1, 1, 1.0, 1.0
                ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 5, 0, 5), 245, 0));
        configPanel.add(jPanel4, new GridBagConstraints(0, 5, 1, 1, 1.0, 1.0
                ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 5, 0, 5), 194, 0));
        jPanel4.add(chkMqKey,   new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        jPanel4.add(txtMqKey,   new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 9, 5, 164), 54, 0));
        configPanel.add(jPanel2, new GridBagConstraints(0, 6, 1, 1, 1.0, 1.0
                ,GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 5, 0, 5), 0, 0));
        jPanel2.add(chkIpt,     new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(4, 4, 1, 0), 0, 0));
        jPanel2.add(txtIpt,     new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3, 28, 2, 2), 189, 0));
        // In the Networking group each checkbox sits in column 0 and its field in column 3, one
        // row per variable: subnet in row 0, mask in row 1, repository address in row 2 and port
        // in row 4.
        jPanel3.add(chkSubnet,  new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        jPanel3.add(chkMask,    new GridBagConstraints(0, 1, 3, 1, 0.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 61, 0));
        jPanel3.add(chkTCAAddr,  new GridBagConstraints(0, 2, 2, 1, 0.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        jPanel3.add(txtSubnet,      new GridBagConstraints(3, 0, 2, 1, 1.0, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 115, 0));
        jPanel3.add(txtMask,   new GridBagConstraints(3, 1, 2, 1, 0.0, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 115, 0));
        jPanel3.add(txtTcaIpAddr,  new GridBagConstraints(3, 2, 1, 2, 0.0, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 0), 115, 0));
        jPanel3.add(chkPort,    new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        jPanel3.add(txtPort,  new GridBagConstraints(3, 4, 1, 1, 0.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 0), 0, 0));
        configPanel.add(jPanel1, new GridBagConstraints(0, 7, 1, 1, 1.0, 1.0
                ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 5, 0, 5), 161, 0));
        tabs.add(messagesPanel,  "Messages");
        this.getContentPane().add(statusPanel, BorderLayout.SOUTH);
        statusPanel.add(lblStatus, BorderLayout.WEST);
        messagesPanel.add(jScrollPane1, "jScrollPane1");
        jScrollPane1.getViewport().add(txtMessages, null);
    }
    
    //      Application entry point.
    public static void main(String[] args) {
        // Builds the window on the calling thread and shows it at a fixed size of 500 by 500 that
        // the user cannot resize.
        ConfUtil confUtilWnd = new ConfUtil();
        confUtilWnd.setSize(500, 500);
        confUtilWnd.setResizable(false);
        confUtilWnd.show();
    }

    /**
     * Asks for a new router host, using the current host name as the default text. The host
     * replaces serverAddr and the client only if it resolves. Otherwise an error box is shown and
     * both keep their old values.
     */
    public void miAddr_actionPerformed(ActionEvent e) {
        InputBox ib = new InputBox(this, this.getTitle(), true,
                serverAddr.getHostName(), "Router IP Address",
                false);
        InetAddress tempServerAddr = null;

        ib.show();

        try {
            // getByName accepts a host name or a literal address. Under the InetAddress rules, an
            // empty string resolves to the loopback address.
            tempServerAddr = InetAddress.getByName(ib.getInput());
        } catch (UnknownHostException uhe) {
            ib.dispose();
            MessageBox mb = new MessageBox(this, this.getTitle(), true,
                    "Invalid IP address",
                    1);
            mb.show();
            return;
        }

        serverAddr = tempServerAddr;
        // A new client is built so that every later connection goes to the new address.
        client = new ConfClient(serverAddr);
        ib.dispose();
    }
    
    /**
     * Ticks every checkbox that has a field, and enables those fields together with Browse, Set
     * and Unset. setSelected fires no action event, so the checkbox handlers do not run, and the
     * fields are enabled here directly. chkInitAp is left as it is.
     */
    public void miCheckAll_actionPerformed(ActionEvent e) {
        
        chkMask.setSelected(true);
        chkMqKey.setSelected(true);
        chkPublicKey.setSelected(true);
        chkSubnet.setSelected(true);
        chkTCAAddr.setSelected(true);
        
        chkIpt.setSelected(true);
        chkPort.setSelected(true);
        
        txtKeyPath.setEnabled(true);
        txtMask.setEnabled(true);
        txtMqKey.setEnabled(true);
        txtSubnet.setEnabled(true);
        txtTcaIpAddr.setEnabled(true);
        
        btBrowse.setEnabled(true);
        btSet.setEnabled(true);
        btUnset.setEnabled(true);
        
        txtIpt.setEnabled(true);
        txtPort.setEnabled(true);
    }

    /**
     * Selects the configuration tab, index 0.
     */
    public void miConfig_actionPerformed(ActionEvent e) {
        tabs.setSelectedIndex(0);
    }

    /**
     * Refreshes the configuration fields from the server, using one request per variable.
     */
    void miGetVars_actionPerformed(ActionEvent e) {
        retrieveValues();
    }

    /**
     * Selects the messages tab, index 1.
     */
    public void miMessages_actionPerformed(ActionEvent e) {
        tabs.setSelectedIndex(1);
    }

    /**
     * Shows the password dialog filled with the current password. Whatever getInput returns
     * replaces adminPasswd, and every later request authenticates with that value.
     */
    public void miPasswd_actionPerformed(ActionEvent e) {
        InputBox ib = new InputBox(this, this.getTitle(), true, adminPasswd,
                "Administrator Password", true);
        ib.show();
        adminPasswd = ib.getInput();
        ib.dispose();
    }

    /**
     * Unticks the same checkboxes and disables their fields, along with Browse, Set and Unset.
     * Check All is the only code here that enables Set and Unset again.
     */
    public void miUncheckAll_actionPerformed(ActionEvent e) {
        chkMask.setSelected(false);
        chkMqKey.setSelected(false);
        chkPublicKey.setSelected(false);
        chkSubnet.setSelected(false);
        chkTCAAddr.setSelected(false);
        
        chkIpt.setSelected(false);
        chkPort.setSelected(false);
        
        txtKeyPath.setEnabled(false);
        txtMask.setEnabled(false);
        txtMqKey.setEnabled(false);
        txtSubnet.setEnabled(false);
        txtTcaIpAddr.setEnabled(false);

        btBrowse.setEnabled(false);
        btSet.setEnabled(false);
        btUnset.setEnabled(false);

        txtIpt.setEnabled(false);
        txtPort.setEnabled(false);
    }

    //      Read key content from key file and return string.
    public String readPublicKey(String path) {
        String line = null;
        StringBuffer text = new StringBuffer();
        BufferedReader reader = null;

        try {
        // A file that cannot be opened returns null, and btSet then skips the key.
        reader = new BufferedReader(new FileReader(path));
        } catch (FileNotFoundException ex) {
            System.err.println("readPublicKey: File not found");
            return null;
        }

        try {
            // Check algorithm.
            if (((line = reader.readLine()) != null) &&
                    !line.regionMatches(true, 0, "RSA", 0, 3) &&
                    !line.regionMatches(true, 0, "ECC", 0, 3)) {
                // The first line must start with RSA or ECC in any letter case. For example,
                // rsa-2048 passes, while a line shorter than three characters fails. An empty file
                // has no first line and passes this check.
                System.err.println("readPublicKey: Invalid algorithm name " +
                        "or no algorithm identifier");
                reader.close();
                return null;
            }

            // The lines after the header are concatenated without separators until the end of the
            // file or the first empty line. For a header of RSA followed by the lines ab and cd
            // and then a blank line, the result is abcd, and the header is not included.
            while (((line = reader.readLine()) != null) &&
                    (line.length() != 0))
                text.append(line);
        } catch (IOException ex) {
            System.err.println("reaqPublicKey: Error reading file");
            return null;
        }
        
        try {
            reader.close();
        } catch (IOException ex) {
            System.err.println("readPublicKey: Error closing input file");
        return null;
        }

        // For an empty file or a header with nothing after it, the result is the empty string, not
        // null, so btSet still sends it.
        return text.toString();
    }

    /**
     * Each variable is fetched over its own connection. A failed fetch returns null, and
     * setText(null) empties the field, so a failure clears that field instead of keeping its old
     * text.
     */
    public void retrieveValues() {
        txtMask.setText(handleVariable(ConfClient.ACTION_GET, "p2pwnc_mask", null));
        txtMqKey.setText(handleVariable(ConfClient.ACTION_GET, "p2pwnc_mq_key", null));
        txtSubnet.setText(handleVariable(ConfClient.ACTION_GET, "p2pwnc_subnet", null));
        txtTcaIpAddr.setText(handleVariable(ConfClient.ACTION_GET, "p2pwnc_repository_ip", null));
      
        	
        	// Only the value y, in any case, ticks the start-up box. The value n, any other text
        	// or a failed fetch all untick it.
        	if ("y".equalsIgnoreCase(handleVariable(ConfClient.ACTION_GET, "p2pwnc_init", null))) {
        		chkInitAp.setSelected(true);
        	}
        	else
        		chkInitAp.setSelected(false);

        // Port and iptables path are fetched last, after the init flag, one request each, with the
        // same null-empties-the-field behaviour.
        txtPort.setText(handleVariable(ConfClient.ACTION_GET, "p2pwnc_port", null));
        txtIpt.setText(handleVariable(ConfClient.ACTION_GET, "p2pwnc_ipt_path", null));
    }

}
